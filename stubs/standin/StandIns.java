package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in support, not outside code: the record that every stand-in in stubs/ prints and keeps
 * of the calls it received, so a run or a test sees what reached the engine and the SDKs.
 */
public final class StandIns {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private StandIns() {
    }

    public static void record(String call) {
        System.out.println("[stand-in] " + call);
        calls.add(call);
    }

    /** A copy of the calls received so far, oldest first. */
    public static List<String> calls() {
        return new ArrayList<String>(calls);
    }
}
