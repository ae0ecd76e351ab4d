/*
 * Stand-in for the game's native engine, which is not rebuilt here: the shadows of JNIHspMgr and
 * KakaoJniMgr take every JNI_ call, record it here in order with its arguments and print it. The
 * two natives that answer give what a test or the start sets here.
 */
package engine;

import java.util.ArrayList;
import java.util.List;

public final class Engine {
    /** Each call as name(arg, arg, ...), oldest first. */
    public static final List<String> calls = new ArrayList<String>();
    /** The answer to JNI_getTextFieldLength. */
    public static int textFieldLength;
    /** The answer to JNI_retTnkReward. */
    public static boolean acceptReward;

    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
        System.out.println("engine <- " + call);
    }
}
