/*
 * Builds every map id from 0 to 13 and checks that each gives at least one stage and that every
 * stage has both a tile layer and a collision grid. Before any map is built, the test starts the
 * driver, loads the village sprite and runs GameMenu's private initGameObjects through reflection.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameDriver;
import com.hf.base.GameImages;

@RunWith(MidletRunner.class)
public class MapDataTest {

    @Test
    public void everyMapBuildsEveryStageWithBothLayers() throws Exception {
        GameDriver.start();
        Game.villageSprite = SpriteData.load("/map0/CunZhuang.anu", false, GameImages.getInstance());
        Method panels = GameMenu.class.getDeclaredMethod("initGameObjects");
        panels.setAccessible(true);
        panels.invoke(null);
        for (short id = 0; id <= 13; id++) {
            new GameMap(id);
            int stages = 0;
            // The constructor above fills the static levels array. The loop starts at slot 1, so
            // slot 0 is never checked, and null slots are not counted.
            for (int stage = 1; stage < GameMap.levels.length; stage++) {
                GameMap map = GameMap.levels[stage];
                if (map == null)
                    continue;
                stages++;
                assertNotNull("map " + id + " stage " + stage, map.collision.tiles);
                assertNotNull("map " + id + " stage " + stage, map.collision.collisionGrid);
            }
            assertTrue("map " + id, stages > 0);
        }
    }
}
