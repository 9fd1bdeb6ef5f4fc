package cn.sollarix.http.util;

/**
 * The device server's cipher for the values HttpClient sends: the same AES, under the same key,
 * as the set-up wizard's cn.sollarix.iermulib.CryptAES.
 */
public class CryptAES {
    /**
     * The key the device server shares with the app, as FenvavelRequest.bindDevice names it.
     */
    static final String KEY = "YOUR_AES_KEY";

    public static String encode(String plain) {
        // The result is one line of Base64. A null plain fails in encrypt, at getBytes.
        return cn.sollarix.iermulib.CryptAES.encrypt(KEY, plain);
    }
}
