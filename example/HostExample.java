// Plays the game engine's part, and no more: it creates one TextureCanvasY and calls its public
// methods by name, as the engine does, line by line from the script named by -Dscript.
// A line is `method arg ...`; each word becomes the parameter's type (float, int, boolean, and a
// byte[] is the bytes of the file named). `save HANDLE FILE` writes what the GL stand-in holds for
// texture HANDLE as a PNG. File names are relative to the script's folder; blank lines and lines
// starting with # are skipped.
import android.graphics.Bitmap;
import com.plugin.draw.mylibrary.TextureCanvasY;
import com.plugin.draw.stubs.GlTextures;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("script");
        if (name == null) {
            throw new IllegalArgumentException("name the script with -Dscript=FILE");
        }
        // Made absolute so getParentFile gives a folder even for a bare file name, and names in
        // the script resolve against it.
        File script = new File(name).getAbsoluteFile();
        File folder = script.getParentFile();
        TextureCanvasY canvas = new TextureCanvasY();
        for (String line : Files.readAllLines(script.toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Echoed before running, so the last line printed is the one that failed.
            System.out.println(line);
            String[] words = line.split("\\s+");
            if (words[0].equals("save")) {
                save(Integer.parseInt(words[1]), new File(folder, words[2]));
            } else {
                call(canvas, words, folder);
            }
        }
    }

    private static void call(TextureCanvasY canvas, String[] words, File folder) throws Exception {
        // The first public method with this name and word count wins, inherited ones included;
        // getMethods gives no set order, so overloads of equal arity are not told apart.
        for (Method method : TextureCanvasY.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = value(types[i], words[i + 1], folder);
                }
                // An exception thrown by the method arrives wrapped in InvocationTargetException.
                method.invoke(canvas, args);
                return;
            }
        }
        throw new IllegalArgumentException("TextureCanvasY has no " + words[0] + " with "
                + (words.length - 1) + " arguments");
    }

    private static Object value(Class<?> type, String word, File folder) throws Exception {
        if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == boolean.class) {
            // Any word but true, in any case, gives false.
            return Boolean.parseBoolean(word);
        } else if (type == byte[].class) {
            return Files.readAllBytes(new File(folder, word).toPath());
        }
        throw new IllegalArgumentException("no argument of type " + type.getName());
    }

    private static void save(int handle, File file) throws Exception {
        Bitmap texture = GlTextures.textureOf(handle);
        if (texture == null) {
            throw new IllegalStateException("texture " + handle + " has received nothing");
        }
        // The parent is never null, as folder is absolute; mkdirs lets the name include
        // subfolders.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            texture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
