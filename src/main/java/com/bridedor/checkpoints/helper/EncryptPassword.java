/*
 * Derives a password string in two stages. SHA-256 runs over the input's bytes and is rendered
 * with one 16-character digit table. SHA-512 then runs over that text and is rendered with a
 * second table.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptPassword {

    private Context mcontext;
    public EncryptPassword(Context applicationContext) {
        this.mcontext = applicationContext;
    }
    public EncryptPassword() {
    }

    /**
     * getBytes uses the platform default charset, so the same input hashes identically only where
     * that charset matches.
     */
    public String GenerateHash(String input){

        StringBuilder hash = new StringBuilder();

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] hashedBytes = sha.digest(input.getBytes());
            char[] digits2 = {  '0','1','2','3','4','5',
                    '6','7','8','9','i','i','h','s','a','m' };
            // Each byte yields two characters, high nibble first, so 32 digest bytes give 64
            // characters.
            for (byte b : hashedBytes ) {
                hash.append(digits2[(b & 0xf0) >>4] );
                hash.append(digits2[b & 0x0f]);
            }
        }catch (NoSuchAlgorithmException e){

        }
        return GenerateHash512(hash.toString());
    }

    private String GenerateHash512(String input){

        StringBuilder hash512 = new StringBuilder();

        try {
            MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
            byte[] hashedbyts = sha512.digest(input.getBytes());
            char hashedchars[] = {'0','1','2','3',
                    '4','5','6','7','8','9','m','a','s','h','i','i'};

            // The 64 SHA-512 bytes become 128 characters whenever SHA-512 is available.
            for (byte b : hashedbyts){
                hash512.append(hashedchars[(b & 0xf0) >>4 ]).append(hashedchars[b & 0xf]);
            }

        }catch (NoSuchAlgorithmException e){

        }

        return  hash512.toString();
    }

}
