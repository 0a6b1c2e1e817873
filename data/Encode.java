// Fills in the 3DES fields of the shipped SQLite data for data/make.sh: copies the SQL of the
// named files (or stdin) to stdout with each enc('password','text') replaced by the quoted Base64
// of DESede/CBC/PKCS5Padding over text, where key = the first 24 and IV = the first 8 characters
// of Base64(password) + "0123456789ABCDEF12345678". That is the scheme ConfigDatabase (CustomerID,
// password CustomerName), PhonebookDatabase (Tokens and OPTIONS with the SSID, FLAG and CANames
// with CustomerName) and QoSUploader (CustomerID + "QOS") decode. Inside the text, b64(...) becomes
// the plain Base64 of the bracketed text (OPTIONS EAPMethod).
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * main reads stdin only when no file is named; otherwise it joins the named files in argument
 * order. It then scans that text once for ENC matches. For each match, the doubled quotes in the
 * text argument are undone, its B64 calls are expanded, and the result is encrypted by encrypt
 * with the unescaped password. The ciphertext goes back as one quoted literal through
 * appendReplacement, and appendTail then copies the rest unchanged to stdout.
 */
public class Encode {
    /**
     * In each argument a doubled quote stands for one quote, so enc('k', 'it''s') captures it''s
     * whole rather than stopping at the inner quote.
     */
    static final Pattern ENC = Pattern.compile("enc\\('((?:[^']|'')*)',\\s*'((?:[^']|'')*)'\\)");
    static final Pattern B64 = Pattern.compile("b64\\(([^)]*)\\)");

    public static void main(String[] args) throws Exception {
        StringBuilder sql = new StringBuilder();
        if (args.length == 0) sql.append(new String(System.in.readAllBytes(), StandardCharsets.UTF_8));
        for (String f : args) sql.append(Files.readString(Path.of(f)));
        Matcher m = ENC.matcher(sql);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String text = unquote(m.group(2));
            Matcher b = B64.matcher(text);
            StringBuilder t = new StringBuilder();
            while (b.find()) b.appendReplacement(t, Base64.getEncoder().encodeToString(b.group(1).getBytes(StandardCharsets.UTF_8)));
            b.appendTail(t);
            byte[] c = encrypt(unquote(m.group(1)), t.toString().getBytes(StandardCharsets.UTF_8));
            m.appendReplacement(out, "'" + Base64.getEncoder().encodeToString(c) + "'");
        }
        m.appendTail(out);
        System.out.print(out);
    }

    static byte[] encrypt(String password, byte[] in) throws Exception {
        // Example: the password pw gives the Base64 cHc=, so the key is cHc= plus the first 20
        // suffix characters and the IV is cHc= plus the first 4. A password of 18 or more bytes
        // yields at least 24 Base64 characters, which leaves the suffix out of the key entirely.
        String k = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)) + "0123456789ABCDEF12345678";
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k.substring(0, 24).getBytes(), "DESede"), new IvParameterSpec(k.substring(0, 8).getBytes()));
        return c.doFinal(in);
    }

    static String unquote(String s) {
        return s.replace("''", "'");
    }
}
