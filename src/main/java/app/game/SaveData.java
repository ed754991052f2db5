/*
 * Process-wide save state that holds a fixed table of level records. On its first call, load tries
 * to read the cached instance from the private file system_file.dat. Any failure there is printed
 * and replaced by the default table from the private constructor. Every later call returns the
 * same object.
 */
package app.game;

import com.obralin.gameframework.impl.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class SaveData implements Serializable {

    /**
     * Field initializers run before this body, so levels is already allocated. Record i goes to
     * slot i with its level file name and three further values. Index 0 uses bubblespinner.json,
     * and indices 1 and 2 both name level2.json.
     */
    private SaveData() {
        levels[0] = new StatusRecord(0, "bubblespinner.json", 1, false, 1);
        levels[1] = new StatusRecord(1, "level2.json", 1, false, 0);
        levels[2] = new StatusRecord(2, "level2.json", 2, false, 0);
        levels[3] = new StatusRecord(3, "level3.json", 2, false, 0);
        levels[4] = new StatusRecord(4, "level4.json", 2, false, 0);
        levels[5] = new StatusRecord(5, "level5.json", 3, true, 1);
        levels[6] = new StatusRecord(6, "level6.json", 3, true, 1);
        levels[7] = new StatusRecord(7, "level7.json", 3, true, 1);
        levels[8] = new StatusRecord(8, "level8.json", 3, true, 1);
        levels[9] = new StatusRecord(9, "level9.json", 4, true, 2);
        levels[10] = new StatusRecord(10, "level10.json", 4, true, 2);
        levels[11] = new StatusRecord(11, "level11.json", 4, true, 2);
        levels[12] = new StatusRecord(12, "level12.json", 4, true, 2);
        levels[13] = new StatusRecord(13, "level13.json", 4, true, 2);
        levels[14] = new StatusRecord(14, "level14.json", 3, true, 2);
        levels[15] = new StatusRecord(15, "level15.json", 5, true, 1);
        levels[16] = new StatusRecord(16, "level16.json", 5, true, 3);
        levels[17] = new StatusRecord(17, "level17.json", 5, true, 3);
        levels[18] = new StatusRecord(18, "level18.json", 5, true, 3);
        levels[19] = new StatusRecord(19, "level19.json", 5, true, 3);
        levels[20] = new StatusRecord(20, "level20.json", 5, true, 3);
        levels[21] = new StatusRecord(21, "level21.json", 5, true, 3);
        levels[22] = new StatusRecord(22, "level22.json", 4, true, 2);
        levels[23] = new StatusRecord(23, "level23.json", 5, true, 3);
        levels[24] = new StatusRecord(24, "level24.json", 5, true, 2);
        levels[25] = new StatusRecord(25, "level25.json", 5, true, 2);
        levels[26] = new StatusRecord(26, "level26.json", 5, true, 2);
        levels[27] = new StatusRecord(27, "level27.json", 5, true, 2);
        levels[28] = new StatusRecord(28, "level28.json", 5, true, 2);
        levels[29] = new StatusRecord(29, "level29.json", 5, true, 2);
        levels[30] = new StatusRecord(30, "level30.json", 5, true, 2);
        levels[31] = new StatusRecord(31, "level31.json", 5, true, 2);
        levels[32] = new StatusRecord(32, "level32.json", 5, true, 2);
        levels[33] = new StatusRecord(33, "level33.json", 5, true, 2);
        levels[34] = new StatusRecord(34, "level34.json", 5, true, 2);
        levels[35] = new StatusRecord(35, "level35.json", 5, true, 2);
        levels[36] = new StatusRecord(36, "level36.json", 5, true, 2);
        levels[37] = new StatusRecord(37, "level37.json", 5, true, 2);
        levels[38] = new StatusRecord(38, "level38.json", 5, true, 2);
        levels[39] = new StatusRecord(39, "level39.json", 5, true, 2);
        levels[40] = new StatusRecord(40, "level40.json", 5, true, 2);
        levels[41] = new StatusRecord(41, "level41.json", 6, true, 2);
        levels[42] = new StatusRecord(42, "level42.json", 6, true, 2);
        levels[43] = new StatusRecord(43, "level43.json", 6, true, 2);
        levels[44] = new StatusRecord(44, "level44.json", 6, true, 2);
        levels[45] = new StatusRecord(45, "level45.json", 6, true, 2);
        levels[46] = new StatusRecord(46, "level46.json", 6, true, 2);
        levels[47] = new StatusRecord(47, "level47.json", 6, true, 2);
        levels[48] = new StatusRecord(48, "level48.json", 6, true, 2);
        levels[49] = new StatusRecord(49, "level49.json", 6, true, 2);
        levels[50] = new StatusRecord(50, "level50.json", 6, true, 2);
}

    /**
     * 51 slots, indices 0 to 50, all filled by the default constructor; a deserialized instance
     * keeps the array it was saved with.
     */
    public StatusRecord[] levels = new StatusRecord[51];
    /**
     * Static, so it is cached per process and is not part of the serialized state.
     */
    private static SaveData instance;

    public static SaveData load(GameActivity activity) {
        // Only the first call touches storage; later calls ignore any change to the file.
        if (null == instance) {
            try (ObjectInputStream input = new ObjectInputStream(activity.openFileInput("system_file.dat"))) {
                InputStream stream = input;
                Object object = input.readObject();
                try {
                    // Try-with-resources closes the stream again, and closing an already-closed
                    // stream has no further effect.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A file holding another type throws ClassCastException, which is caught below
                // like a missing file and leaves instance null.
                instance = (SaveData) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers a missing file, unreadable data or a wrong type, so load does not return
            // null.
            if (null == instance) {
                instance = new SaveData();
            }
        }
        return instance;
    }
}
