/*
 * Tracks tasks as rows of task id, progress and completed flag in the shared static table
 * taskRecords, and pays rewards from a fixed per-task table. addTask and loadTasks fill rows
 * through insertTask. updateTasks matches a reported event against each open task's target value
 * and marks matching tasks done, and giveReward grants coins and experience and raises
 * highestTask. saveTasks and loadTasks use the same stream layout: highestTask, a row count, then
 * three ints per row. All state is static, so the whole game shares one task list.
 */
package unnamed;

import com.hf.base.GameImages;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TaskManager {
    /**
     * Each row is {task id, progress, completed}, and a row whose id is negative is a free slot.
     * The table stays null until the first insert.
     */
    public static int[][] taskRecords;
    /**
     * Copy of the latest updateTasks call: a flag set to 1, the event type and the event data.
     */
    private static int[] lastReport = new int[3];
    /**
     * Largest task id passed to giveReward so far; -1 means none yet.
     */
    public static int highestTask = -1;
    /**
     * Its length of 12 sets the range of task ids insertTask accepts, 0 to 11.
     */
    public static String[] taskNotices = new String[]{"\u6124\u6012\u9886\u4e3b\u8428\u9ea6\u5c14\u5f15\u5bfc\u7740\u4eba\u4eec\uff0c\u5c06\u539f\u672c\u548c\u8c10\u7684\u793e\u4f1a\u53d8\u5f97\u6c61\u6d4a\u4e0d\u582a\uff0c\u5c31\u8ba9\u4ed6\u7684\u732e\u8840\u6765\u796d\u5960\u90a3\u4e9b\u56e0\u6124\u6012\u6b7b\u53bb\u7684\u4eba\u4eec\u5427\u3002\u53bb*\u6124\u6012*\u5c06\u4ed6\u6740\u6389\u5427\uff01", "\u6076\u5ff5\u9886\u4e3b\u96f7\u7ef4\u963f\u5766\u5c06\u4ed6\u7684\u6076\u5ff5\u4f20\u67d3\u7ed9\u4eba\u7c7b\uff0c\u4ed6\u662f\u9003\u4e0d\u8131\u795e\u7684\u51c0\u5316\u3002\u53bb*\u6076\u5ff5*\u5c06\u5b83\u51c0\u5316\u5427\uff01", "\u88ab\u8499\u8482\u65af\u8bf1\u60d1\u7684\u4eba\u4eec\u90fd\u53d8\u6210\u4e86\u5145\u6ee1\u8089\u6b32\u7684\u5996\u602a\uff0c\u5c06\u4ed6\u4eec\u94f2\u9664\u624d\u80fd\u9762\u5bf9\u8499\u8482\u65af\u3002\u53bb*\u7231\u6b32*\u51c0\u5316\u90a3\u4e9b\u7f6a\u6076\u7684\u7075\u9b42", "\u53ea\u6709\u5c06\u8d1d\u9732\u8d5b\u6740\u6b7b\uff0c\u624d\u80fd\u89e3\u6551\u90a3\u4e9b\u88ab\u98df\u7269\u51b2\u660f\u5934\u8111\u7684\u4eba\u3002\u53bb\u6740\u6b7b*\u8d1d\u9732\u8d5b*\u5427", "\u80cc\u53db\u9886\u4e3b\u83f2\u5229\u65af\u4ed6\u8ba9\u4eba\u4eec\u629b\u5f03\u4e86\u4e00\u5207\u771f\u631a\u7684\u4e1c\u897f\uff0c\u795e\u4e0d\u4f1a\u9976\u6055\u4ed6\u4eec\u7684\u3002\u53bb*\u80cc\u53db*\u60e9\u7f5a\u4ed6\u5427\uff01", "\u8d2a\u5a6a\u9886\u4e3b\u739b\u95e8\u63a7\u5236\u7740\u4ed6\u8d2a\u5a6a\u7684\u6559\u5f92\u75af\u72c2\u7684\u63a0\u593a\uff0c\u795e\u4f1a\u8ba9\u4ed6\u4eec\u5c06\u63a0\u593a\u800c\u6765\u7684\u8d22\u5bcc\u5410\u51fa\u6765\u7684\u3002\u53bb*\u8d2a\u5a6a*\u5bfb\u627e\u739b\u95e8\u548c\u4ed6\u7684\u6559\u5f92\u5427\uff01", "\u4fe1\u4ef0\u8d1d\u9732\u8d5b\u7684\u66b4\u98df\u8005\u4eec\u6b63\u5728\u75af\u72c2\u7684\u6d6a\u8d39\u7740\u98df\u7269\uff0c\u8bf7\u5c06\u8fd9\u4e9b\u5783\u573e\u901a\u901a\u6e05\u9664\u5427\u3002\u53bb*\u66b4\u98df*\u53ef\u4ee5\u627e\u5230\u4ed6\u4eec\uff01", "\u53ea\u6709\u5c06\u8499\u8482\u65af\u94f2\u9664\uff0c\u624d\u80fd\u5f7b\u5e95\u89e3\u6551\u88ab\u7231\u6b32\u51b2\u660f\u5934\u8111\u7684\u4eba\u3002\u53bb\u5bfb\u627e*\u8499\u8482\u65af*\u5427", "\u5409\u5b89\u5c3c\u901a\u8fc7\u4ed6\u90aa\u6076\u7684\u6cd5\u672f\u63a7\u5236\u7740\u90a3\u4e9b\u88ab\u86ca\u60d1\u7684\u4eba\u4eec\uff0c\u53ea\u6709\u6740\u6b7b\u4ed6\uff0c\u624d\u80fd\u8ba9\u8fd9\u4e9b\u4eba\u91cd\u83b7\u65b0\u751f\u3002\u53bb*\u5f02\u6559\u5f92*\u5bfb\u627e\u4ed6\u5427\uff01", "\u963f\u8bfa\u5fb7\u8fd9\u4e2a\u66b4\u529b\u7684\u7f6a\u9b41\u7978\u9996\uff0c\u53ea\u6709\u6740\u6b7b\u4ed6\uff0c\u624d\u80fd\u8fd8\u4e16\u754c\u4e00\u4e2a\u5b89\u5b81\uff01\u53bb*\u66b4\u529b*\u627e\u5230\u4ed6\uff0c\u5e76\u6740\u6b7b\u4ed6\uff01", "\u88ab\u7c73\u8bfa\u65af\u56da\u7981\u7684\u7075\u9b42\u65e0\u5904\u53ef\u53bb\uff0c\u53ea\u80fd\u5728\u8fb9\u72f1\u5185\u56db\u5904\u5f98\u5f8a\u3002\u53bb*\u8fb9\u72f1*\u6d88\u706d\u90a3\u4e9b\u7f6a\u6076\u7684\u7075\u9b42\u5427", "\u8fd9\u5c06\u662f\u60a8\u6700\u540e\u7684\u4efb\u52a1\u4e86\uff0c\u5b8c\u6210\u4ed6\uff0c\u4eba\u7c7b\u5c06\u771f\u6b63\u7684\u56de\u5f52\u5230\u66fe\u7ecf\u7684\u7f8e\u597d\u751f\u6d3b\u4e2d\u3002\u53bb\u60e9\u7f5a\u7f6a\u6076\u7684*\u7c73\u8bfa\u65af*\u5427"};
    public static String[] taskRewardNotices = new String[]{"\u8428\u9ea6\u5c14\u5f97\u5230\u4e86\u4ed6\u5e94\u6709\u7684\u62a5\u5e94\uff0c\u6124\u6012\u7684\u4eba\u4eec\u7ec8\u4e8e\u5b89\u9759\u4e0b\u6765\u4e86 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+40 \u89d2\u8272\u7ecf\u9a8c+200", "\u96f7\u7ef4\u963f\u5766\u53d7\u5230\u4e86\u795e\u7684\u51c0\u5316\uff0c\u88ab\u4ed6\u6240\u611f\u67d3\u7684\u4eba\u7c7b\u53c8\u6062\u590d\u4e86\u5584\u826f\u7684\u672c\u8d28 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+60 \u89d2\u8272\u7ecf\u9a8c+400", "\u88ab\u8499\u8482\u65af\u6240\u9b45\u60d1\u7684\u7075\u9b42\u7ec8\u4e8e\u5f97\u5230\u4e86\u89e3\u8131  \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+80 \u89d2\u8272\u7ecf\u9a8c+600", "\u6d6a\u8d39\u4e4b\u4eba\u7684\u4e0b\u573a\u5c31\u662f\u8fd9\u6837\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+180 \u89d2\u8272\u7ecf\u9a8c+1600", "\u83f2\u5229\u65af\u5f97\u5230\u4e86\u5e94\u6709\u7684\u60e9\u7f5a\uff0c\u88ab\u4ed6\u6240\u86ca\u60d1\u7684\u4eba\u7c7b\u9010\u6e10\u627e\u56de\u4e86\u66fe\u7ecf\u7684\u771f\u631a\u548c\u7f8e\u597d \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+120 \u89d2\u8272\u7ecf\u9a8c+1000", "\u739b\u95e8\u548c\u4ed6\u7684\u6559\u5f92\u505a\u68a6\u90fd\u4e0d\u4f1a\u60f3\u5230\u7ed3\u5c40\u4f1a\u662f\u8fd9\u6837\u2026\u2026 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+140 \u89d2\u8272\u7ecf\u9a8c+1200", "\u63a5\u4e0b\u6765\u5373\u5c06\u9762\u5bf9\u66b4\u98df\u8005\u7684\u9886\u8896\u4e86\uff0c\u4ed6\u662f\u6d6a\u8d39\u7684\u7f6a\u9b41\u7978\u9996\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+160 \u89d2\u8272\u7ecf\u9a8c+1400", "\u88ab\u8499\u8482\u65af\u6240\u9b45\u60d1\u7684\u7075\u9b42\u5f7b\u5e95\u89e3\u8131\u4e86 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+180 \u89d2\u8272\u7ecf\u9a8c+1600", "\u88ab\u5409\u5b89\u5c3c\u6240\u86ca\u60d1\u7684\u5584\u826f\u4eba\u7ec8\u4e8e\u53ef\u4ee5\u56de\u5f52\u4ed6\u4eec\u6b63\u5e38\u7684\u751f\u6d3b\u4e86\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+200 \u89d2\u8272\u7ecf\u9a8c+1800", "\u963f\u8bfa\u5fb7\u7ec8\u4e8e\u6b7b\u4e86\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+220 \u89d2\u8272\u7ecf\u9a8c+2000", "\u6d88\u706d\u4e86\u7f6a\u6076\u7684\u7075\u9b42\uff0c\u60a8\u5373\u5c06\u9762\u5bf9\u7684\u5c06\u662f\u5de8\u5927\u7684\u7c73\u8bfa\u65af\uff0c\u8bf7\u60a8\u591a\u52a0\u5c0f\u5fc3\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+240 \u89d2\u8272\u7ecf\u9a8c+2200", "\u4eba\u7c7b\u4f1a\u611f\u6fc0\u60a8\u7684\uff0c\u60a8\u7684\u540d\u5b57\u5c06\u4f1a\u88ab\u4e66\u5199\u8fdb\u4eba\u7c7b\u5386\u53f2\u7684\u7bc7\u7ae0\u4e2d\uff01 \u4efb\u52a1\u5956\u52b1\uff1a\u91d1\u94b1+260 \u89d2\u8272\u7ecf\u9a8c+2400"};
    /**
     * Row i is {coins, experience} paid by giveReward for task i; for example, task 3 pays 180
     * coins and 1600 experience.
     */
    private static int[][] rewardTable = new int[][]{{40, 200}, {60, 400}, {80, 600}, {180, 1600}, {120, 1000}, {140, 1200}, {160, 1400}, {180, 1600}, {200, 1800}, {220, 2000}, {240, 2200}, {260, 2400}};

    /**
     * Adds the task with progress 0 and not completed, and returns false for an id outside 0..11.
     * Duplicates are not checked, so adding the same id twice makes two rows.
     */
    public static boolean addTask(int task) {
        return TaskManager.insertTask(task, 0, 0);
    }

    /**
     * Stores a row in the first free slot, or appends a new row when every row is taken. Returns
     * false and leaves the table untouched when the id is not an index of taskNotices.
     */
    private static boolean insertTask(int task, int progress, int completed) {
        int newLength;
        if (task >= taskNotices.length || task < 0) {
            return false;
        }
        // The table is created with a single row marked free by -1. Rows added later by growth are
        // filled at once, so within this class only that first row ever starts free.
        if (taskRecords == null) {
            taskRecords = new int[1][3];
            taskRecords[0][0] = -1;
        }
        int slot = -1;
        // find the first free slot, growing the table by one if none is left
        for (slot = 0; slot < taskRecords.length && taskRecords[slot][0] >= 0; ++slot) {
        }
        // No free slot was found, so the table grows by one row and the new task goes into that
        // row at index slot.
        if (slot == taskRecords.length) {
            newLength = taskRecords.length + 1;
            int[][] oldRecords = taskRecords;
            taskRecords = new int[newLength][3];
            // System.arraycopy copies the row references, so existing rows keep their values, and
            // the new zero-filled last row is the one at index slot.
            System.arraycopy(oldRecords, 0, taskRecords, 0, oldRecords.length);
        }
        taskRecords[slot][0] = task;
        taskRecords[slot][1] = progress;
        taskRecords[slot][2] = completed;
        return true;
    }

    /**
     * Checks one reported event against every open task, and the active argument is not read. An
     * event completes a task only when type is 1 and data equals that task's target from the
     * switch below. Every open task that matches is completed in the same call.
     */
    public static void updateTasks(int active, int type, int data) {
        TaskManager.lastReport[0] = 1;
        TaskManager.lastReport[1] = type;
        TaskManager.lastReport[2] = data;
        int index = -1;
        // The null check lets the call run before any task exists, and starting at -1 makes the
        // pre-increment visit row 0 first.
        while (taskRecords != null && ++index < taskRecords.length) {
            // Ids 0 to 11 fall through to the code after the switch, while any other id, including
            // the -1 free row, skips to the next row.
            switch (taskRecords[index][0]) {
                default: {
                    continue;
                }
                case 0: 
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7: 
                case 8: 
                case 9: 
                case 10: 
                case 11: 
            }
            System.out.println(new StringBuffer("\u66f4\u65b0\u4efb\u52a1:").append(taskRecords[index][0]).toString());
            if (taskRecords[index][2] != 0) continue;
            System.out.println("\u4efb\u52a1\u672a\u5b8c\u6210");
            // value the reported data must match for this task to complete
            int targetData = 0;
            // Targets by id: 0, 1, 2 need 1, 2, 3; 3 needs 10; 4, 5, 6 need their own id; 7 needs
            // 11; 8, 9, 10 need 7, 8, 9; 11 needs 12. For example, task 9 completes on type 1 with
            // data 8.
            switch (taskRecords[index][0]) {
                case 0: 
                case 1: 
                case 2: {
                    targetData = taskRecords[index][0] + 1;
                    break;
                }
                case 3: {
                    targetData = 10;
                    break;
                }
                case 8: 
                case 9: 
                case 10: {
                    targetData = taskRecords[index][0] - 1;
                    break;
                }
                case 4: 
                case 5: 
                case 6: {
                    targetData = taskRecords[index][0];
                    break;
                }
                case 7: {
                    targetData = 11;
                    break;
                }
                case 11: {
                    targetData = 12;
                }
            }
            System.out.println(new StringBuffer(String.valueOf(targetData)).append(" ").append(TaskManager.lastReport[2]).append(" ").append(TaskManager.lastReport[1]).toString());
            // lastReport[0] was set to 1 above, so only the type and the data decide the match.
            if (TaskManager.lastReport[0] != 1 || TaskManager.lastReport[1] != 1 || TaskManager.lastReport[2] != targetData) continue;
            // Progress and the completed flag both step from 0 to 1 at once, and the completed check
            // above prevents a second step.
            taskRecords[index][1]++;
            taskRecords[index][2]++;
            System.out.println(new StringBuffer("\u5b8c\u6210\u4efb\u52a1").append(taskRecords[index][0]).toString());
        }
    }

    public static int getHighestTask() {
        return TaskManager.highestTask;
    }

	/**
	 * Pays the reward for ids 0 to 11 and shows a popup above the player. It does not look at
	 * taskRecords, so the caller must decide whether the task was finished.
	 */
	public static void giveReward(final int task) {
        switch (task) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                Game.player.addCoin(TaskManager.rewardTable[task][0]);
                Game.player.addExp(TaskManager.rewardTable[task][1]);
                // The popup sits above the player by 60 plus gameTipRects[15][3] plus 3, and
                // carries the experience amount from rewardTable.
                PayPopup.addEffect(
						Game.player.x,
						Game.player.y - 60
								- GameImages.gameTipRects[15][3] - 3, 0, rewardTable[task][1],
						GameImages.gameTipImage, GameImages.gameTipRects[15],
						1, 33);
            }
        }
        // This runs for every id, so an id outside 0..11 pays nothing but can still raise
        // highestTask.
        TaskManager.highestTask = task > TaskManager.highestTask ? task : TaskManager.highestTask;
    }

    /**
     * Writes highestTask, the row count, then id, progress and completed for each row, free rows
     * included. A null table writes a count of 0. Any exception is caught and only printed, so the
     * stream may be left holding a partial record.
     */
    public static void saveTasks(DataOutputStream dos) {
        try {
            dos.writeInt(TaskManager.highestTask);
            if (taskRecords != null) {
                dos.writeInt(taskRecords.length);
                int i = 0;
                while (i < taskRecords.length) {
                    dos.writeInt(taskRecords[i][0]);
                    dos.writeInt(taskRecords[i][1]);
                    dos.writeInt(taskRecords[i][2]);
                    ++i;
                }
            } else {
                dos.writeInt(0);
            }
            System.out.println("\u4fdd\u5b58\u4efb\u52a1\u5b8c\u6210");
        }
        catch (Exception e) {
            System.out.println("\u4fdd\u5b58\u4efb\u52a1\u51fa\u9519");
        }
    }

    /**
     * Reads the layout written by saveTasks. Rows go through insertTask, so an id outside 0..11,
     * such as a saved -1 free row, is dropped. Rows are added to whatever table already exists
     * rather than replacing it. On an exception, reading stops and highestTask and any rows read
     * so far are kept.
     */
    public static void loadTasks(DataInputStream dis) {
        try {
            TaskManager.highestTask = dis.readInt();
            int taskCount = dis.readInt();
            int i = 0;
            while (i < taskCount) {
                // Java evaluates arguments left to right, so the three reads land as id, progress
                // and completed in the order they were saved.
                TaskManager.insertTask(dis.readInt(), dis.readInt(), dis.readInt());
                ++i;
            }
        }
        catch (Exception e) {
            System.out.println("\u8bfb\u53d6\u4efb\u52a1\u8bb0\u5f55\u51fa\u9519");
        }
    }
}
