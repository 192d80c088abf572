/*
 * Defines a map object of a numeric type that shows dialogue, opens info panels, runs quest
 * hand-ins, heals the player or performs one-off actions when the player comes near it. The
 * constructor picks the lines, per-line styles and colors, trigger range and key mask from the
 * type. trigger() checks keys and distance, counts the visit and dispatches by type. Panel types
 * become the static activeDialog, which paintDialog draws, clearActive closes on a soft key and
 * handleAction follows up on. One-shot objects are recorded by type in a static list; saveVisits
 * and loadVisits persist that list, and refreshVisits reapplies it to dialogGrid.
 */
package unnamed;

import com.hf.base.GameImages;
import com.hf.base.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class NpcDialog
{
  /**
   * visitCount is raised on each successful trigger. For objects whose flags are 0, any positive
   * count blocks further triggers.
   */
  public int x, y, type, visitCount;
  /**
   * Set by trigger for types 2, 11, 14, 17, 31 and 70. It is cleared by clearActive on a soft key,
   * or by handleAction for type 70.
   */
  public static NpcDialog activeDialog = null;
  /**
   * Types of one-shot objects already used, in visit order. Duplicates are kept. Only the first
   * visitedCount entries are valid.
   */
  public static int[] visitedIds;
  public static int visitedCount;
  /**
   * Grid walked by refreshVisits. Every entry inside a non-null row must itself be non-null,
   * because its type is read directly.
   */
  public static NpcDialog[][] dialogGrid;
  /**
   * lines, lineStyles and lineColors are passed together to showLines. lineStyles and lineColors
   * stay null for several types.
   */
  private String[] lines = null;
  private short[] lineStyles = null;
  private int[] lineColors = null;
  /**
   * When flags is non-zero, trigger needs one of these keys in its key mask and can fire again on
   * every press. Most types set flags to 0, so being close enough is sufficient, but they fire
   * only once.
   */
  private long flags = KeyState.KEY_5 | KeyState.KEY_FIRE;
  /**
   * Trigger radius in map units. trigger compares it squared against the squared distance to the
   * player.
   */
  private short range = 60;
  /**
   * For panel types, textLines holds the heading and wrapped body text, and textWidth the width
   * used to lay it out.
   */
  private String[] textLines;
  private int textWidth;
  /**
   * Shared by every marker, so each paintMarker call for any type-70 object advances the same bob
   * animation.
   */
  private static int frameCounter = 0;
  /**
   * Taken from a throwaway Enemy. Column 0 is an item code and column 2 is the number shown with a
   * percent sign.
   */
  private int[][] dropTable;
  /**
   * Reused for every drop row; only its type is changed per row.
   */
  private Item dropItem;
  private int labelX = 0;
  private Enemy dropEnemy;

  /**
   * Counts visits to type 7 modulo 4: visits 0 and 1 heal 4 HP, visits 2 and 3 restore 6 MP.
   */
  private int cycleIndex;
  /**
   * doneQuestIndex is a row of TaskManager.taskRecords whose reward is pending. newQuestIndex is a
   * task id on offer. Each is -1 when unset; trigger sets them and handleAction consumes them.
   */
  private int doneQuestIndex = -1;
  private int newQuestIndex = -1;

  /**
   * Types not listed in the switch, such as 4, 6 and 70, keep the defaults: key-triggered, range
   * 60 and no lines.
   */
  public NpcDialog(int type, int x, int y)
  {
    this.type = type;
    this.visitCount = 0;
    switch (type)
    {
    case 18:
      this.range = 100;
      this.flags = 0L;
      this.lines = new String[] { "按“7”键开启(重按关闭)保护罩，可以减免大部份的伤害！" };
      break;
    case 19:
      this.flags = 0L;
      this.lines = new String[] { "克里斯老头，快说，为什么又把我弄来了，我才刚休假没几天！", "弥赛亚女王，你先别生气，这都是黑暗之神大人的命令啊？", "那蠢货又想干什么?", "这次可不一样啦，光明之神那个家伙上次没能铲除我们黑暗信徒，这次又把从深渊中抓回来的地狱领主下放到人间，人类将迎来一场浩劫……", "光明之神那家伙这次玩的这么大，看来下了很大的决心啊", "是啊，所以这次才请你来……将人类从苦海中解脱出来", "行了行了 ，还有什么要说的？烦死了！", "我将一些必要的药品放到你背包里了，它们会对你有所帮助", "好啦好啦，知道啦，这种事不用你来教我……", "这里是黑暗之神大人为了您攻打领主而设下的前哨战，这里有可以用来恢复的生命之泉和通往领主所在的传送门，传送门需要一层层的开启。", "好啦好啦 ，别废话了，快说怎么杀过去！", "只要你跑到村庄最右边的传送门，选择需要传送的地方按5就可以了", "行了行了，知道了，你赶快闪开吧", "如你所愿~", "通往地狱领主之萨麦尔*愤怒*已经开启了！萨麦尔的老巢在一个阴森神秘的洞穴内！" };
      // Styles default to 0, and only the listed lines get style 4. How a style code is rendered
      // is decided by showLines.
      this.lineStyles = new short[15];
      this.lineStyles[1] = 4;
      this.lineStyles[3] = 4;
      this.lineStyles[5] = 4;
      this.lineStyles[7] = 4;
      this.lineStyles[9] = 4;
      this.lineStyles[11] = 4;
      this.lineStyles[13] = 4;
      this.lineStyles[14] = 4;
      break;
    case 20:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之雷维阿坦*恶念*已经开启了！雷维阿坦躲藏在一个昏暗潮湿的下水道内！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 21:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之蒙蒂斯掌控的*爱欲*已经开启了！蒙蒂斯的随从们都躲藏在那个教堂中！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 22:
      this.flags = 0L;
      this.lines = new String[] { "前面就是地狱领主*贝露赛*请您多加小心！贝露赛就在前方，请您多加小心！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 23:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之菲利斯*背叛*已经开启了！菲利斯带领着被他蛊惑的人们前往地狱入口了！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 24:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之玛门*贪欲*已经开启了！玛门正在教堂内与他的信徒们瓜分着搜刮来的财物！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 25:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之贝露赛掌控的*暴食*已经开启了！虽然贝露赛已经死了，但是他的信徒还是坚守着他们的阵地！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 26:
      this.flags = 0L;
      this.lines = new String[] { "接下来是地狱领主*蒙蒂斯*请您多加小心！蒙蒂斯的教徒已经战死大半，但是她还是率领着他的信徒们做最后的殊死抵抗！" };
      this.lineStyles = new short[] { 4 };

      break;
    case 27:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之吉安尼*异教徒*已经开启了！吉安尼又在教堂内蛊惑善良的人们，使其走上罪恶的道路！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 28:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之阿诺德*暴力*已经开启了！在战场上肯定会找到阿诺德的，只要有战争有暴力的地方就会出现阿诺德的身影！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 29:
      this.flags = 0L;
      this.lines = new String[] { "通往地狱领主之米诺斯掌控的*边狱*已经开启了！前面就是地狱入口的边狱了，通过他，您就会见到最终魔王" };
      this.lineStyles = new short[] { 4 };
      break;
    case 30:
      this.flags = 0L;
      this.lines = new String[] { "前面就是地狱领主*米诺斯*请您多加小心！在地狱入口内您会找到魔王米诺斯的！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 31:
      this.flags = 0L;
      this.lines = new String[] { "尊敬的女王陛下，您已经完成了黑暗之神大人交给的任务，人类的生活又恢复了平静", "**困难模式已经开启**现在可以通过传送门进入困难模式", "通往*困难模式*地狱领主之萨麦尔*愤怒*已经开启了！萨麦尔的老巢在一个阴森神秘的洞穴内！" };
      this.lineStyles = new short[2];
      this.lineStyles[0] = 4;
      this.lineStyles[1] = 4;

      // Panel text for type 31: the body is wrapped to 3/4 of the screen width minus 20, e.g. 160
      // px on a 240 px screen. A title is then prepended so textLines[0] is the heading and the
      // rest is body, the layout paintTitled expects.
      String str = "游戏远未结束,或许只是新的开始。进入困难模式,进一步提升自己的能力,迎接更大的挑战!";
      this.textWidth = (ScreenRenderer.screenWidth * 3 / 4 - 20);
      this.textLines = TextUtil.wrapText(ScreenRenderer.font, str, this.textWidth);
      String[] arrayOfString = new String[this.textLines.length + 1];
      arrayOfString[0] = "困难模式开启";
      System.arraycopy(this.textLines, 0, arrayOfString, 1, this.textLines.length);
      this.textLines = arrayOfString;
      break;
    case 11:
      this.range = 300;
      this.flags = 0L;
      this.lines = new String[] { "贝露赛，你是猪变的还是苍蝇变得，我看到你就觉得恶心！", "[咻咻]我没闻到臭味啊，只有食物的芬芳，啊，太美妙了", "原来你是这个世界上最恶心的生物，在你眼里，尸体腐烂的味道和排泄物的味道等于食物的芬芳", "去死吧，你这个恶心的家伙，我要烧干净这个地方", "你要烧掉我的食物，我打死你！" };
      this.lineStyles = new short[5];
      this.lineStyles[1] = 1;
      this.lineStyles[4] = 1;
      // The drop-list heading is wrapped at 3/4 of the screen width. textWidth is then set to its
      // first line's pixel width for drawTextLines.
      this.textLines = TextUtil.wrapText(ScreenRenderer.font, "本Boss 掉落列表", ScreenRenderer.screenWidth * 3 / 4);
      // The enemy is built only so its dropTable can be read for the panel.
      this.dropEnemy = new Enemy(9);
      // A positive bonusLevel means hard mode. The drop list then comes from a level-2 enemy so it
      // shows the hard-mode drops.
      if (Enemy.bonusLevel > 0)
      {
        this.dropEnemy.setLevel(2);
      }
      this.dropTable = this.dropEnemy.dropTable;

      this.textWidth = ScreenRenderer.font.stringWidth(this.textLines[0]);
      break;
    case 1:
      this.range = 30;
      this.flags = 0L;
      break;
    case 0:
      this.type = 0;
      break;
    case 2:
      this.flags = 0L;
      String str2 = "太令人惊叹了 你竟然通过了困难模式的考验\n同时更谢谢你对本游戏的支持 你的支持更是我们的动力 我们将会开发更好的作品 以谢厚爱!";
      this.textWidth = (ScreenRenderer.screenWidth * 3 / 4 - 20);
      this.textLines = TextUtil.wrapText(ScreenRenderer.font, str2, this.textWidth);
      String[] arrayOfString1 = new String[this.textLines.length + 1];
      arrayOfString1[0] = "恭喜通关";
      System.arraycopy(this.textLines, 0, arrayOfString1, 1, this.textLines.length);
      this.textLines = arrayOfString1;
      break;
    case 7:
      this.flags = 0L;
      break;
    // Type 8 keeps the default key mask, so it asks again on each qualifying key press.
    case 8:
      this.lines = new String[] { "是否传回村庄" };
      this.lineStyles = null;
      break;
    case 9:
      this.flags = 0L;
      this.range = 100;
      this.lines = new String[] { "萨麦尔:弥赛亚，你来干什么？", "你猜……", "萨麦尔:…………", "萨麦尔:哼，肯定是黑暗之神那家伙让你来杀我的！", "哦~既然你知道了，那我给你两个选择，一个是你自杀，另一个，哼哼，就是被我杀喽", "萨麦尔:臭女人，先打赢我再说吧" };
      this.lineStyles = new short[6];
      this.lineStyles[0] = -1;
      this.lineStyles[2] = -1;
      this.lineStyles[3] = -1;
      this.lineStyles[5] = -1;
      // One color per line, in the same order as lines.
      this.lineColors = new int[] { 11579568, 10992113, 11579568, 11579568, 10992113, 11579568 };
      break;
    case 10:
      this.range = 200;
      this.flags = 0L;
      this.lines = new String[] { "雷维阿坦:我这里不欢迎你，弥赛亚", "我不到你这儿来，我能去哪呢？", "雷维阿坦:哼，你不用跟我来这套，听说你把萨麦尔抓到你的后宫，折磨了7天7夜才把他弄死", "哦，呵呵，既然你都知道了，那就等着亲吻我高贵的脚踝吧~~", "雷维阿坦:去死吧，贱人" };
      this.lineStyles = new short[5];
      this.lineStyles[0] = -1;
      this.lineStyles[2] = -1;
      this.lineStyles[4] = -1;
      this.lineColors = new int[] { 11579568, 10992113, 11579568, 10992113, 11579568 };
      break;
    case 12:
      this.range = 100;
      this.flags = 0L;
      this.lines = new String[] { "菲利斯，你的遗嘱写好了么？", "菲利斯:弥赛亚，求你放过我吧，我可以成为黑暗之神最忠诚的仆人", "那你怎么没有对光明之神忠诚？却想着去投靠黑暗之神", "菲利斯:弥赛亚，你……你听我说……", "好了，不用说了，受死吧" };
      this.lineStyles = new short[5];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      this.lineColors = new int[] { 10992113, 11579568, 10992113, 11579568, 10992113 };
      break;
    case 13:
      this.range = 200;
      this.flags = 0L;
      this.lines = new String[] { "玛门，你这里怎么这么臭", "玛门:弥赛亚小姐，你真会说笑，怎么会呢", "我说的是铜臭，看你这个样子，你应该是整个新世界里最富有的了吧", "玛门:哪敢，哪敢啊，如果你能帮我躲过这次灾祸，我愿意拿出五分之一的财富", "你的这些财富，即将都要属于我了，所以……" };
      this.lineStyles = new short[5];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      this.lineColors = new int[] { 10992113, 11579568, 10992113, 11579568, 10992113 };
      break;
    case 14:
      this.range = 32;
      this.flags = 0L;
      this.lines = new String[] { "蒙蒂斯，我来找你玩啦", "煞星来了……", "你说什么？", "没……没什么", "不知弥赛亚姐姐这次来是……我最近从新位面抓来了几个强壮的神使，各各力大无穷，不知……", "别拍马屁，你把我当什么人？雷维阿坦和萨麦尔都回归神的怀抱了，下一个嘛，自然轮到你咯", "都几千岁的老女人了，还装什么纯情少女（悄悄嘀咕）", "哼，你敢不敢大声说一遍？", "弥赛亚，你别以为我像那两个蠢材一样，他们怕你，我可不怕你", "哼哼~无畏的抵抗是毫无意义的！" };
      this.lineStyles = new short[10];
      this.lineStyles[1] = 2;
      this.lineStyles[3] = 2;
      this.lineStyles[4] = 2;
      this.lineStyles[6] = 2;
      this.lineStyles[8] = 2;
      this.textLines = TextUtil.wrapText(ScreenRenderer.font, "本Boss 掉落列表", ScreenRenderer.screenWidth * 3 / 4);
      this.dropEnemy = new Enemy(10);
      if (Enemy.bonusLevel > 0)
      {
        this.dropEnemy.setLevel(2);
      }
      this.dropTable = this.dropEnemy.dropTable;

      this.textWidth = ScreenRenderer.font.stringWidth(this.textLines[0]);
      break;
    case 15:
      this.range = 200;
      this.flags = 0L;
      this.lines = new String[] { "吉安尼，为什么每次看到你我都掩饰不住心中的那种厌恶感？", "吉安尼:弥赛亚，这应该是你内心深处里潜意识的希望加入我们，却又在矛盾中徘徊、挣扎。放下那些虚伪的东西吧，我们有很多强壮的神使和秀美的侍女，他们会让你的生活无比充实", "你这分明就是淫教~黑暗之神大人会惩罚你的 ", "吉安尼:哼，你就是黑暗之神的一只狗！" };
      this.lineStyles = new short[4];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      this.lineColors = new int[] { 10992113, 11579568, 10992113, 11579568 };
      break;
    case 16:
      this.range = 100;
      this.flags = 0L;
      this.lines = new String[] { "阿诺德:弥赛亚，只有你一个人来么", "我一个足够了", "阿诺德:你认为你一个人抵抗的了我的百万亡灵大军吗？你太高看你自己了吧。", "百万的亡灵大军是我一个人所不能抵抗的，但是，如果他们失去了首领，那还会对我产生威胁么？", "阿诺德:啊哈哈哈哈，笑话！看来你还真是不知道死字要怎么写。", "当你倒在我脚下的时候你会体会的出死的感觉" };
      this.lineStyles = new short[6];
      this.lineStyles[0] = -1;
      this.lineStyles[2] = -1;
      this.lineStyles[4] = -1;
      this.lineColors = new int[] { 11579568, 10992113, 11579568, 10992113, 11579568, 10992113 };
      break;
    case 17:
      this.range = 300;
      this.flags = 0L;
      this.lines = new String[] { "弥赛亚，你终于还是出现在我的面前了", "投降吧，我可以放你回去~", "你以为我是菲利斯那个蠢货？我会这么轻易的就相信你？", "哦？看来你已经抱着必死的决心了？", "今天不是你死！就是我亡", "那你还是亡吧！！" };
      this.lineStyles = new short[6];
      this.lineStyles[0] = 3;
      this.lineStyles[2] = 3;
      this.lineStyles[4] = 3;
      this.textLines = TextUtil.wrapText(ScreenRenderer.font, "本Boss 掉落列表", ScreenRenderer.screenWidth * 3 / 4);
      this.dropEnemy = new Enemy(11);
      if (Enemy.bonusLevel > 0)
      {
        this.dropEnemy.setLevel(2);
      }
      this.dropTable = this.dropEnemy.dropTable;

      this.textWidth = ScreenRenderer.font.stringWidth(this.textLines[0]);
      this.textWidth = ScreenRenderer.font.stringWidth(this.textLines[0]);
      break;
    case 32:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之雷维阿坦*恶念*已经开启了！雷维阿坦躲藏在一个昏暗潮湿的下水道内！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 33:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之蒙蒂斯掌控的*爱欲*已经开启了！蒙蒂斯的随从们都躲藏在那个教堂中！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 34:
      this.flags = 0L;
      this.lines = new String[] { "前面就是*困难模式*地狱领主*贝露赛*请您多加小心！贝露赛就在前方，请您多加小心" };
      this.lineStyles = new short[] { 4 };
      break;
    case 35:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之菲利斯*背叛*已经开启了！菲利斯带领着被他蛊惑的人们前往地狱入口了！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 36:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之玛门*贪欲*已经开启了！玛门正在教堂内与他的信徒们瓜分着搜刮来的财物！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 37:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之贝露赛掌控的*暴食*已经开启了！虽然贝露赛已经死了，但是他的信徒还是坚守着他们的阵地！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 38:
      this.flags = 0L;
      this.lines = new String[] { "接下来是*困难模式*地狱领主*蒙蒂斯*请您多加小心！蒙蒂斯的教徒已经战死大半，但是她还是率领着他的信徒们做最后的殊死抵抗！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 39:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之吉安尼*异教徒*已经开启了！吉安尼又在教堂内蛊惑善良的人们，使其走上罪恶的道路！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 40:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之阿诺德*暴力*已经开启了！在战场上肯定会找到阿诺德的，只要有战争有暴力的地方就会出现阿诺德的身影！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 41:
      this.flags = 0L;
      this.lines = new String[] { "通往*困难模式*地狱领主之米诺斯掌控的*边狱*已经开启了！前面就是地狱入口的边狱了，通过他，您就会见到最终魔王！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 42:
      this.flags = 0L;
      this.lines = new String[] { "前面就是*困难模式*地狱领主*米诺斯*请您多加小心！在地狱入口内您会找到魔王米诺斯的！" };
      this.lineStyles = new short[] { 4 };
      break;
    case 50:
      this.flags = 0L;
      this.lines = new String[] { "站在生命之泉范围内可以持续恢复生命值和魔法值" };
      break;
    case 51:
      this.flags = 0L;
      this.lines = new String[] { "这里是购买神器的入口，点击5键即可进入" };
      break;
    case 52:
      this.flags = 0L;
      this.lines = new String[] { "通过他您可以传送到您想去的地方,点击5键进入选择界面" };
      break;
    case 53:
      this.flags = 0L;
      this.lines = new String[] { "按0键打开小地图(重按关闭)" };
      break;
    case 54:
      this.flags = 0L;
      this.lines = new String[] { "困难模式内，需杀死所有怪物，才可以切换小地图" };
      break;
    case 55:
      this.flags = 0L;
      this.lines = new String[] { "咿？竟然不是蒙蒂斯", "爱欲信徒：我是神最忠诚的信徒，我奉命驻守这里", "神？啊哈哈哈，真好笑，那个小蛇竟然自封为神！", "爱欲信徒：不准你污蔑至高无上的神，你要为你的话付出代价！", "自不量力的小家伙，我今天就让你知道，你来到这个世界就是个悲剧" };
      this.lineStyles = new short[5];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      break;
    case 56:
      this.flags = 0L;
      this.lines = new String[] { "小胖子，乖~让姐姐过去", "暴食信徒：不行不行，贝露赛大人说不能让一个像妖精的女人过去", "可是贝露赛已经死了啊……", "暴食信徒：不！不可能，贝露赛大人是不可战胜的！", "但是，他真的死了，被我杀的。他死的时候还带着一只猪", "暴食信徒：你……你杀死了贝露赛大人，我要替他报仇！" };
      this.lineStyles = new short[6];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      this.lineStyles[5] = -1;
      break;
    case 57:
      this.flags = 0L;
      this.lines = new String[] { "怎么又有个挡路的？", "边狱恶灵：弥赛亚小姐，请回吧，我是不会让你过去的", "闪开，要不然就死在我脚下", "边狱恶灵：弥赛亚小姐，那就得罪了。", "快点吧，臭屁什么，反正你也是死！" };
      this.lineStyles = new short[5];
      this.lineStyles[1] = -1;
      this.lineStyles[3] = -1;
      break;
    case 58:
      this.flags = 0L;
      this.lines = new String[] { "神器拥有无与伦比的属性成长和华丽实用的技能，是你升级打怪的不二选择" };
      break;
    case 60:
      this.flags = 0L;
      this.lines = new String[] { "克里斯，你怎么会在这，那条小蛇跑到哪去了？", "我正是来告诉您这件事的，那条妖蛇天性狡猾，喜欢隐匿在草丛中……", "切~我会怕她", "还请您多加小心，如果在战斗中他突然不见，请四处找找一定会发现他的踪迹的" };
      this.lineStyles = new short[4];
      this.lineStyles[1] = 4;
      this.lineStyles[3] = 4;
      break;
    }
    // Both coordinates must be non-negative to take effect. A negative one leaves x and y at 0.
    if ((x >= 0) && (y >= 0))
    {
      this.x = x;
      this.y = y;
    }
  }

  /**
   * Only types 2, 31, 14, 11 and 17 react. The switch compares the whole pressedKeys value, so it
   * matches only when exactly one soft key is down. Then the shared activeDialog is cleared
   * whichever object calls this; other types leave it unchanged.
   */
  public final void clearActive()
  {
    switch (this.type)
    {
    case 2:
    case 31:
      switch (KeyState.pressedKeys)
      {
      case KeyState.KEY_SOFT1:
      case KeyState.KEY_SOFT2:
        activeDialog = null;
      }
      return;
    case 14:
      switch (KeyState.pressedKeys)
      {
      case KeyState.KEY_SOFT1:
      case KeyState.KEY_SOFT2:
        activeDialog = null;
      }
      return;
    case 11:
    case 17:
      switch (KeyState.pressedKeys)
      {
      case KeyState.KEY_SOFT1:
      case KeyState.KEY_SOFT2:
        activeDialog = null;
      }
      return;
    }
  }

  /**
   * Types 2 and 31 get the titled text panel. Types 11, 14 and 17 get the boss drop-list panel
   * inside a box inset by 1/8 of the screen on each side. Other types draw nothing.
   */
  public final void paintDialog(Graphics paramGraphics)
  {
    switch (this.type)
    {
    case 2:
    case 31:
      paintTitled(paramGraphics);
      break;
    case 14:
    case 17:
    case 11:
      ScreenRenderer.drawPanel(paramGraphics, ScreenRenderer.screenWidth / 8, ScreenRenderer.screenHeight / 8, ScreenRenderer.screenWidth * 3 / 4, ScreenRenderer.screenHeight * 3 / 4);
      if (this.labelX == 0)
      {
        this.labelX = (ScreenRenderer.font.stringWidth(new StringBuffer(String.valueOf(this.dropTable[0][2])).append("%").toString()) + GameImages.daoJuRects[1][2] + GameImages.menuZiRects[11][2] + 4);
      }

      this.labelX = (ScreenRenderer.screenWidth / 8 + 10);
      // Total content height is the heading rows times font height plus one icon row per drop
      // entry. It is used to center the block vertically in the panel.
      int i = ScreenRenderer.font.getHeight() * this.textLines.length + GameImages.daoJuRects[1][3] * this.dropTable.length;
      // Example: screenHeight 320 gives a panel top of 40 and a height of 240. With 100 px of
      // content, j = 40 + (240 - 100) / 2 = 110.
      int j = ScreenRenderer.screenHeight / 8 + (ScreenRenderer.screenHeight * 3 / 4 - i) / 2;
      // k and l are vertical offsets that center the name strip and the digit images inside a drop
      // row.
      int k = (GameImages.daoJuRects[1][3] - GameImages.wuPinNameRects[6][3]) / 2;
      int l = (GameImages.daoJuRects[1][3] - GameImages.num5Image.getHeight()) / 2;

      ScreenRenderer.drawTextLines(paramGraphics, this.textLines, (ScreenRenderer.screenWidth - ScreenRenderer.font.stringWidth(this.textLines[0])) / 2, j, this.textWidth, ScreenRenderer.font.getHeight() * this.textLines.length, 0);

      // Restores a full-screen clip before the sprites below are drawn.
      paramGraphics.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
      j += ScreenRenderer.font.getHeight() * this.textLines.length;
      // The divider under the heading is drawn as two halves meeting at the screen center.
      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, j, GameImages.uiRects[27], GameImages.uiImage, 40);
      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, j, GameImages.uiRects[28], GameImages.uiImage, 36);
      j += 2;
      // Created lazily on the first paint and reused, with only setType changed per row.
      if (this.dropItem == null)
        this.dropItem = new Item((byte) -127);

      int i1 = 0;
      for (int i2 = 0; (this.dropTable != null) && (i2 < this.dropTable.length); i2++)
        if (this.dropTable[i2][0] == -126)
          ;
        else
        {
          this.dropItem.setType((byte)this.dropTable[i2][0]);
          ScreenRenderer.drawSprite(paramGraphics, this.labelX, j, this.dropItem.frameCoords, this.dropItem.frameImage, 0);
          ScreenRenderer.drawSprite(paramGraphics, this.labelX + this.dropItem.frameCoords[2] + 2, j + k, this.dropItem.iconFrames, this.dropItem.icon, 0);
          // drawNumber returns the width it drew, so the symbol that follows is placed right after
          // the digits.
          int i3 = ScreenRenderer.drawNumber(paramGraphics, this.dropTable[i2][2], this.labelX + this.dropItem.frameCoords[2] + GameImages.wuPinNameRects[1][2] + 4, j + l, 5, 0);
          ScreenRenderer.drawSymbol(paramGraphics, this.labelX + this.dropItem.frameCoords[2] + GameImages.wuPinNameRects[1][2] + 4 + i3, j + l, 10, 0);

          j += this.dropItem.frameCoords[3];
        }
      j += 5;
      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, j, GameImages.uiRects[27], GameImages.uiImage, 40);
      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, j, GameImages.uiRects[28], GameImages.uiImage, 36);
      // Soft-key labels sit at the bottom-left and bottom-right corners of the panel.
      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 8 + 5, ScreenRenderer.screenHeight / 8 + ScreenRenderer.screenHeight * 3 / 4 - 5, GameImages.ziRects[9], GameImages.ziImage, 36);

      ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 8 + ScreenRenderer.screenWidth * 3 / 4 - 5, ScreenRenderer.screenHeight / 8 + ScreenRenderer.screenHeight * 3 / 4 - 5, GameImages.ziRects[10], GameImages.ziImage, 40);
    }
  }

  /**
   * Only type 70 draws anything: a task icon above the object, chosen from the first task record.
   */
  public final void paintMarker(Graphics paramGraphics)
  {
    switch (this.type)
    {
    case 70:
      frameCounter = ((frameCounter + 1) % 6);
      // frameCounter cycles 0 to 5, so the offset runs 0, 0, 2, 2, 4, 4. The icon bobs up to 4 px
      // above a point 60 px over the object, shifted by the map offset.
      int i = frameCounter / 2 * 2;
      int j = this.x + Game.mapState.offsetX;
      int k = this.y + Game.mapState.offsetY - 60 - i;
      // No marker is drawn once highestTask reaches the last notice index.
      if (TaskManager.highestTask < TaskManager.taskNotices.length - 1)
        if ((TaskManager.taskRecords != null) && (TaskManager.taskRecords[0][0] >= 0))
        {
          // A row whose column 2 is 0 gets taskRects[0]. A non-zero value, which trigger treats as
          // ready to hand in, gets taskRects[1]. With no active first record, taskRects[2] is
          // drawn.
          if (TaskManager.taskRecords[0][2] == 0)
          {
            ScreenRenderer.drawSprite(paramGraphics, j, k, GameImages.taskRects[0], GameImages.taskImage, 33);

            return;
          }
          ScreenRenderer.drawSprite(paramGraphics, j, k, GameImages.taskRects[1], GameImages.taskImage, 33);

        }
        else if (TaskManager.highestTask < TaskManager.taskNotices.length)
        {
          ScreenRenderer.drawSprite(paramGraphics, j, k, GameImages.taskRects[2], GameImages.taskImage, 33);

          return;
        }
    }
  }

  /**
   * Expects textLines[0] to be the title and textLines[1..] the body.
   */
  private void paintTitled(Graphics paramGraphics)
  {
    ScreenRenderer.drawPanel(paramGraphics, ScreenRenderer.screenWidth / 8, ScreenRenderer.screenHeight / 8, ScreenRenderer.screenWidth * 3 / 4, ScreenRenderer.screenHeight * 3 / 4);

    int i = ScreenRenderer.screenHeight / 8 + 30;

    paramGraphics.setColor(10992113);
    // Anchor 33 is BOTTOM|HCENTER, so the title sits 2 px above the divider, centered.
    paramGraphics.drawString(this.textLines[0], ScreenRenderer.screenWidth / 2, i - 2, 33);
    ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, i, GameImages.uiRects[27], GameImages.uiImage, 40);
    ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 2, i, GameImages.uiRects[28], GameImages.uiImage, 36);

    for (int j = 1; j < this.textLines.length; j++)
    {
      // Anchor 20 is TOP|LEFT. Every body line shares the left edge computed from textLines[1]'s
      // width, and line j is drawn at i plus (j - 1) font heights.
      paramGraphics.drawString(this.textLines[j], (ScreenRenderer.screenWidth - ScreenRenderer.font.stringWidth(this.textLines[1])) / 2, i + ScreenRenderer.font.getHeight() * (j - 1), 20);
    }

    ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 8 + 5, ScreenRenderer.screenHeight / 8 + ScreenRenderer.screenHeight * 3 / 4 - 5, GameImages.ziRects[9], GameImages.ziImage, 36);

    ScreenRenderer.drawSprite(paramGraphics, ScreenRenderer.screenWidth / 8 + ScreenRenderer.screenWidth * 3 / 4 - 5, ScreenRenderer.screenHeight / 8 + ScreenRenderer.screenHeight * 3 / 4 - 5, GameImages.ziRects[10], GameImages.ziImage, 40);
  }

  /**
   * Called after trigger to carry out the follow-up for the active object. Types 4 and 14 do
   * nothing here.
   */
  public final void handleAction()
  {
    switch (this.type)
    {
    case 4:
      return;
    case 14:
      return;
    case 31:
      // Hard mode is unlocked only from normal mode, when bonusLevel is 0.
      if (Enemy.bonusLevel == 0)
      {
        Game.unlockHardMode();
      }

      return;
    case 70:
      // The dialog is closed first. A pending reward takes priority, so in one call either a
      // reward is paid or a new task is accepted, never both.
      activeDialog = null;
      if (this.doneQuestIndex >= 0)
      {
        TaskManager.giveReward(TaskManager.taskRecords[this.doneQuestIndex][0]);
        // All three columns are reset to -1 after paying. That frees the row and stops trigger
        // from finding it as completed again.
        TaskManager.taskRecords[this.doneQuestIndex][0] = -1;
        TaskManager.taskRecords[this.doneQuestIndex][1] = -1;
        TaskManager.taskRecords[this.doneQuestIndex][2] = -1;
        this.doneQuestIndex = -1;
        return;
      }
      if (this.newQuestIndex >= 0)
      {
        TaskManager.addTask(this.newQuestIndex);
        this.newQuestIndex = -1;
      }
    }
  }

  /**
   * Returns the object's type when it fires and 0 otherwise.
   */
  public final int trigger(int keys)
  {
    // Passes when any key in the mask is down, or when the mask is 0 and no key is required.
    if (((keys & this.flags) != 0L) || (this.flags == 0L))
    {
      // Key-driven objects can fire repeatedly. Mask-0 objects fire only while visitCount is still
      // 0 or below.
      if ((this.flags != 0L) || (this.visitCount <= 0))
      {
        // Squared distances avoid a square root. Example with range 60: dx 30 and dy 50 give 900 +
        // 2500 = 3400, which is within 3600, so the object fires.
        if ((this.x - Game.player.x) * (this.x - Game.player.x) + (this.y - Game.player.y) * (this.y - Game.player.y) <= this.range * this.range)
        {
          // Raised before dispatch so the recording check below sees the visit. Type 7 undoes it.
          this.visitCount += 1;
          switch (this.type)
          {
          case 2:
            activeDialog = this;
            break;
          case 70:
            activeDialog = this;

            // j starts as the task after the highest one. The scan sets it to -1 if that task is
            // already among the records.
            int j = TaskManager.getHighestTask() + 1;
            int k = 0;
            while ((TaskManager.taskRecords != null) && (k < TaskManager.taskRecords.length))
            {
              if (j == TaskManager.taskRecords[k][0])
              {
                j = -1;
              }

              // A record with a positive column 2 is ready to hand in. Its reward notice is shown,
              // its row is remembered for handleAction, and the scan stops early, leaving k below
              // the length.
              if (TaskManager.taskRecords[k][2] > 0)
              {
                this.lines = new String[] { TaskManager.taskRewardNotices[TaskManager.taskRecords[k][0]] };
                System.out.println(new StringBuffer("有完成任务 任务ID:").append(TaskManager.taskRecords[k][0]).toString());
                GameMidlet.gameCanvas.gameScene.showLines(this.lines, new short[] { 5 }, null);
                this.doneQuestIndex = k;
                break;
              }
              k++;
            }

            // An early stop means a hand-in is pending, so no new task is offered.
            if ((TaskManager.taskRecords != null) && (k != TaskManager.taskRecords.length))
              break;
            // j past the last notice means every task has been given out.
            if (j >= TaskManager.taskNotices.length)
            {
              this.lines = new String[] { "暂时没有什么任务给你了" };
              this.newQuestIndex = -1;
              GameMidlet.gameCanvas.gameScene.showLines(this.lines, new short[] { 5 }, null);
              break;
            }
            if (j >= 0)
            {
              this.lines = new String[] { TaskManager.taskNotices[j] };
              GameMidlet.gameCanvas.gameScene.showLines(this.lines, new short[] { 5 }, null);
              this.newQuestIndex = j;
              break;
            }
            // j is -1 here, so the next task is already held; the notice of the task in row 0 is
            // repeated.
            this.lines = new String[] { TaskManager.taskNotices[TaskManager.taskRecords[0][0]] };
            GameMidlet.gameCanvas.gameScene.showLines(this.lines, new short[] { 5 }, null);
            break;
          case 11:
          case 14:
          case 17:
          case 31:
            activeDialog = this;
            GameMidlet.gameCanvas.gameScene.showLines(this.lines, this.lineStyles, this.lineColors);
            break;
          // Cases after default still match by value. A type with no lines returns 0 without being
          // recorded, although its visitCount has already been raised.
          default:
            if (this.lines != null)
              GameMidlet.gameCanvas.gameScene.showLines(this.lines, this.lineStyles, this.lineColors);
            else
              return 0;
            break;
          case 1:
            // The current equipSlots[0] item goes into the inventory before a type-21 item
            // replaces it, so the old one is kept.
            Game.inventory.insertSorted(Item.equipSlots[0]);
            Item localItem = new Item((byte) 21);
            Item.equipSlots[0] = localItem;
            Game.mapState.hasAnimation = false;
            break;
          case 4:
            GameMidlet.gameCanvas.switchScene((byte) 2);
            GameMidlet.gameCanvas.menuScene.setState((byte) -1);
            break;
          case 7:
            if (this.cycleIndex < 2)
              Game.player.heal(4);
            else
              Game.player.restoreMp(6);

            this.cycleIndex = ((this.cycleIndex + 1) % 4);
            // Undoing the increment keeps visitCount at 0. The object can then fire again next
            // time and is never recorded as visited.
            this.visitCount -= 1;
            break;
          case 6:
            GameMidlet.gameCanvas.gameScene.setState((byte) -1);
            break;
          case 8:
            GameMidlet.gameCanvas.gameScene.sendCommand((byte) 14, 0);
          }

          // Only mask-0 objects with a counted visit are recorded, by type. After a load, every
          // object of that type counts as used.
          if ((this.flags == 0L) && (this.visitCount > 0))
            recordVisit(this.type);
          return this.type;
        }

        return 0;
      }

      return 0;
    }

    return 0;
  }

  // One-time NPCs are remembered by type so they stay used after a save is loaded.
  private static void recordVisit(int type)
  {
    // The list starts at 5 slots and grows by 5 when full; e.g. the sixth entry copies 5 into a
    // new array of 10.
    if (visitedIds == null)
      visitedIds = new int[5];

    if (visitedCount == visitedIds.length)
    {
      int[] arrayOfInt = new int[visitedCount + 5];
      System.arraycopy(visitedIds, 0, arrayOfInt, 0, visitedCount);
      visitedIds = arrayOfInt;
    }
    visitedIds[visitedCount] = type;
    visitedCount += 1;
  }

  /**
   * Adds one to the visitCount of each grid object whose type appears in visitedIds; the break
   * stops it from adding more than once per call. This blocks mask-0 objects from firing again.
   */
  public static void refreshVisits()
  {
    int i = 0;
    while ((dialogGrid != null) && (i < dialogGrid.length))
    {
      int j = 0;
      while ((dialogGrid[i] != null) && (j < dialogGrid[i].length))
      {
        int k = 0;
        while (k < visitedCount)
        {
          if (dialogGrid[i][j].type == visitedIds[k])
          {
            dialogGrid[i][j].visitCount += 1;
            break;
          }
          k++;
        }
        j++;
      }
      i++;
    }
  }

  /**
   * Writes the count, then that many ints. An exception is only printed, so the stream may be left
   * partly written.
   */
  public static void saveVisits(DataOutputStream out)
  {
    try
    {
      out.writeInt(visitedCount);
      for (int i = 0; i < visitedCount; i++)
      {
        out.writeInt(visitedIds[i]);
      }

      System.out.println(new StringBuffer("NPC信息保存成功 ").append(visitedCount).toString());
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("保存NPC信息出错").append(e).toString());
    }
  }

  /**
   * Reads the same count-then-ids format. Each id is appended through recordVisit to whatever is
   * already in the list.
   */
  public static void loadVisits(DataInputStream in)
  {
    try
    {
      int i = in.readInt();
      for (int j = 0; j < i; j++)
      {
        recordVisit(in.readInt());
      }

      System.out.println(new StringBuffer("读取NPC记录成功 ").append(i).toString());
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("读取NPC记录出错").append(e).toString());
    }
    // Runs even after a read error, applying whatever ids were read before it.
    refreshVisits();
  }
}
