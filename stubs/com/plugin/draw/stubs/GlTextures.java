// Stand-in for the device's OpenGL: Robolectric shadows of GLES20.glBindTexture and
// GLUtils.texSubImage2D, the plug-in's only GL calls. Binding remembers the handle, and an upload
// keeps a copy of the bitmap as what the bound texture now holds. Not the device's GL.
package com.plugin.draw.stubs;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GlTextures {

    private static final Map<Integer, Bitmap> textures = new HashMap<>();
    private static int boundHandle;

    /** What texture handle holds now: a copy of its last upload, or null. */
    public static Bitmap textureOf(int handle) {
        return textures.get(handle);
    }

    @Implements(GLES20.class)
    public static class ShadowGles20 {
        @Implementation
        protected static void glBindTexture(int target, int texture) {
            boundHandle = texture;
        }
    }

    @Implements(GLUtils.class)
    public static class ShadowGlUtils {
        @Implementation
        protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
            // Ignores offsets and level; GLUtils writes the bitmap at xoffset, yoffset.
            textures.put(boundHandle, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }
}
