import app.text.StringDecoder;

import java.nio.file.Files;
import java.nio.file.Paths;

// Decodes the file named by the first argument and prints the text.
public class DecodeFile {

    public static void main(String[] args) throws Exception {
        byte[] buf = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new StringDecoder().decodeString(buf));
    }
}
