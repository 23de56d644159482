package eu.brisario.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DigestUtil {

    /**
     * Use that for everything which needs random numbers.  
     */
    public static SecureRandom random = new SecureRandom();

    
    // This queue contains a pool of message digests that are ready to use.  Elements
    // are moved into and out of the queue via the poll() and offer() methods.
    //
    private static final Queue digestPool = new ConcurrentLinkedQueue();

    // Generate SHA-256 digest.
    //
    public static byte[] sha256(byte[] value) throws NoSuchAlgorithmException {
        // Grab a digester and make the sha-256 value.  
        //
        MessageDigest digest = (MessageDigest) digestPool.poll();
        if (digest == null) {
            digest = java.security.MessageDigest.getInstance("SHA-256");
        }
        // digest() resets the instance after finishing, so it can be reused as is.
        byte[] result = digest.digest(value);

        // Put the digester back in the pool for another thread.
        //
        digestPool.offer(digest);
        return result;
    }

    
}
