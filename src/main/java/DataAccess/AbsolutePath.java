package DataAccess;

import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Finds files in the program's folder: the folder that holds the running jar, or the folder
 * above target/classes when the classes are run from there.
 */
public class AbsolutePath {

    /**
     * Returns the absolute path of name in the program's folder.
     */
    public static String get(String name) throws URISyntaxException, FileNotFoundException {
        Path codeLocation = Paths.get(AbsolutePath.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path absolutePath = codeLocation.getParent().resolve(name);
        if (!Files.exists(absolutePath)) {
            throw new FileNotFoundException(absolutePath.toString());
        }
        return absolutePath.toString();
    }
}
