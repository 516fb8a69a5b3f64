/*
 * Encrypts and decrypts strings with JCE ciphers, using Base64 text for ciphertext. AesDesEncrypt
 * and AesDesDecrypt pick the algorithm and block mode from the enums. They send ECB to helpers
 * that use no IV, require a non-empty IV for the other modes, and return null on empty input or
 * any failure. The encode/decode family uses DESede in CBC mode with PKCS5 padding and the fixed
 * iv. Its key is either akey plus the configured app key or a caller-supplied string, and these
 * methods throw instead of returning null. encode output uses DEFAULT Base64 flags, which wrap
 * lines, while the generic methods use NO_WRAP.
 */
package com.dalrato.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.dalrato.sdk.DalraTo;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/DES/3DES加密<br>
 */

public class DES3Utils {


    /**
     * Public because order parsing appends it to a user's SecretToken to form a key; encode and
     * decode also place it in front of the app key.
     */
    public static final String akey = "DES3_KEY_PLACEHOLDER_0000";
    /**
     * The IV used by all encode/decode calls; CBC requires an IV of one block, which is 8 bytes
     * for DESede.
     */
    private static final String iv = "01234567";
    private static final String encoding = "utf-8";

    enum EncryptMode {
        ECB, CBC, CTR, OFB, CFB
    }

    enum Encryption {
        AES, DES, DES3
    }

    /**
     * 加密<br>
     *
     * @param data     源数据
     * @param key      密码
     * @param iv       向量，ECB模式下不使用
     * @param encrypt  加密类型
     * @param modeEnum 加密模式
     * @return 加密后的数据Base64字符串，失败返回null
     */
    public static String AesDesEncrypt(String data, String key, String iv, Encryption encrypt, EncryptMode modeEnum) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key))
            return null;

        String method = null;
        String algorithm = null;
        switch (encrypt) {
            case AES:
                method = "AES";
                algorithm = "AES";
                break;
            case DES:
                method = "DES";
                algorithm = "DES";
                break;
            case DES3:
                method = "DESede";
                algorithm = "DESede";
                break;
            default:
                break;
        }

        String mode = null;
        switch (modeEnum) {
            case ECB:
                return EcbEncrypt(data, key, algorithm);
            case CBC:
                mode = "CBC";
                break;
            case CTR:
                mode = "CTR";
                break;
            case OFB:
                mode = "OFB";
                break;
            case CFB:
                mode = "CFB";
                break;
            default:
                return null;
        }

        if (TextUtils.isEmpty(iv))
            return null;

        try {
            byte[] bytes = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(bytes, algorithm);
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/PKCS5Padding", method, mode));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密<br>
     *
     * @param algorithm DES/AES/DESede
     */
    private static String EcbEncrypt(String data, String key, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(String.format("%s/ECB/pkcs5padding", algorithm));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(encoding), algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(data.getBytes(encoding));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密<br>
     */
    public static String AesDesDecrypt(String data, String key, String iv, Encryption encrypt, EncryptMode modeEnum) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key))
            return null;

        String method = null;
        String algorithm = null;
        switch (encrypt) {
            case AES:
                method = "AES";
                algorithm = "AES";
                break;
            case DES:
                method = "DES";
                algorithm = "DES";
                break;
            case DES3:
                method = "DESede";
                algorithm = "DESede";
                break;
            default:
                break;
        }

        String mode = null;
        switch (modeEnum) {
            case ECB:
                return EcbDecrypt(data, key, algorithm);
            case CBC:
                mode = "CBC";
                break;
            case CTR:
                mode = "CTR";
                break;
            case OFB:
                mode = "OFB";
                break;
            case CFB:
                mode = "CFB";
                break;
            default:
                return null;
        }

        if (TextUtils.isEmpty(iv))
            return null;

        try {
            byte[] bytes = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(bytes, algorithm);
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/PKCS5Padding", method, mode));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] result = cipher.doFinal(Base64.decode(data.getBytes(encoding), Base64.NO_WRAP));
            return new String(result, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ECB counterpart of EcbEncrypt; any failure in decoding or decrypting returns null.
     */
    private static String EcbDecrypt(String data, String key, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(String.format("%s/ECB/PKCS5Padding", algorithm));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(encoding), algorithm);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(Base64.decode(data.getBytes(encoding), Base64.NO_WRAP));
            return new String(result, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 3des加密
     *
     * @param plainText 普通文本
     */
    public static String encode(String plainText) throws Exception {

        String key = akey + DalraTo.getInstance().getmSdkConfig().getAppKey();
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    /**
     * 使用指定密钥的3des加密
     *
     * @param key       密钥
     * @param plainText 加密的内容
     */
    public static String encodeWkey(String key, String plainText) throws Exception {
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    /**
     * 3des解密
     *
     * @param encryptText 加密文本
     */
    public static String decode(String encryptText) throws Exception {

        String key = akey + DalraTo.getInstance().getmSdkConfig().getAppKey();
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

        byte[] decryptData = Base64.decode(encryptText, Base64.DEFAULT);
        byte[] endata = cipher.doFinal(decryptData);
        return new String(endata, encoding);
    }

    /**
     * 3des解密
     *
     * @param key         密钥
     * @param encryptText 加密文本
     */
    public static String decode(String key, String encryptText) throws Exception {
        SecretKey deskey = null;
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede" + "/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);

        byte[] decryptData = Base64.decode(encryptText, Base64.DEFAULT);
        byte[] endata = cipher.doFinal(decryptData);
        return new String(endata, encoding);
    }
}
