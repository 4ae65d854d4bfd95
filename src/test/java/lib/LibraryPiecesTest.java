/*
 * Checks three library pieces. j$.util.List$_CC.of must behave like the JDK's List.of. A
 * FakeRemoteAudioSource must hold a nonzero native handle until dispose zeroes it.
 * EmptyDeepLinkModule must carry one empty entry and no replacement keys.
 */
package lib;

import app.deeplink.EmptyDeepLinkModule;
import j$.util.List$_CC;
import java.util.List;
import org.junit.Test;
import org.webrtc.FakeRemoteAudioSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class LibraryPiecesTest {
    @Test
    public void listOfGivesImmutableListsLikeJavaListOf() {
        // The no-argument call and the call with an empty array must return the very same
        // instance.
        assertSame(List$_CC.of(), List$_CC.of(new Object[0]));
        List<?>[] lists = {List$_CC.of("a"), List$_CC.of("a", "b"), List$_CC.of("a", "b", "c")};
        // The expected names are those of the JDK's immutable lists: List12 for one or two
        // elements, ListN for more. Each list must equal the matching prefix of [a, b, c] and must
        // reject set.
        String[] kinds = {"List12", "List12", "ListN"};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(kinds[i], lists[i].getClass().getSimpleName());
            assertEquals(List.of("a", "b", "c").subList(0, i + 1), lists[i]);
            @SuppressWarnings("unchecked") List<Object> list = (List<Object>) lists[i];
            assertThrows(UnsupportedOperationException.class, () -> list.set(0, "x"));
        }
    }

    @Test
    public void audioSourceHoldsANativeHandleUntilDisposed() {
        // Resolves "fakeaudio" through java.library.path (libfakeaudio.so on Linux) before the
        // source is created.
        System.loadLibrary("fakeaudio");
        FakeRemoteAudioSource source = new FakeRemoteAudioSource() {
            @Override
            public AudioFrame getAudioData() {
                return new AudioFrame(1, 48000, 16, new byte[960]);
            }
        };
        assertNotEquals(0, source.getNativeSource());
        source.dispose();
        assertEquals(0, source.getNativeSource());
    }

    @Test
    public void emptyDeepLinkModuleRegistersOneEmptyEntry() {
        EmptyDeepLinkModule module = new EmptyDeepLinkModule();
        assertEquals(List.of(""), module.entries);
        assertEquals(0, module.pathSegmentReplacementKeys.length);
    }
}
