/*
 * Packs text as gzip wrapped in Base64, and unpacks it again, with a fixed five-character prefix
 * removed and restored. gxzip uses the URL-safe alphabet and cuts off the first five encoded
 * characters. gxunzip puts the same five characters back before decoding, so the shortened text
 * from gxzip round-trips.
 */
package com.dradetor.mobile.external.module.member.library.fhc;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FHCUtils {
    //压缩GZIP
    public static String gxzip(String valueString) {
        // Null and empty strings come back unchanged, so gxunzip("") is not the inverse of
        // gxzip("").
        if (valueString == null || valueString.length() == 0) {
            return valueString;
        }
        GZIPOutputStream out = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            out = new GZIPOutputStream(bos);
            // getBytes uses the platform default charset, and gxunzip's out.toString() decodes
            // with the same default.
            out.write(valueString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // The gzip stream must be closed before bos is read; closing is what writes
                    // the trailer, and without it the bytes are incomplete.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The dropped five characters come only from the gzip header, which starts every output
        // the same way, so gxunzip can rebuild them from a constant.
        return new String(Base64.encode(bos.toByteArray(),
                Base64.URL_SAFE)).substring(5);
    }
    //解压缩GZIP
    public static String gxunzip(String zipString) {
        if (zipString == null) {
            return null;
        }
        // This restores the prefix gxzip removed; the input must be gxzip output or another string
        // with that prefix stripped.
        String in = "H4sIA"+zipString;
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String decoded = null;
        ByteArrayInputStream in1 = null;
        try {
            byte[] decode = null;
            // '-' and '_' only occur in the URL-safe alphabet, so they select it; otherwise
            // standard decoding is used. An IOException, or text that is not Base64, leaves the
            // result null.
            if(in.contains("-")||in.contains("_")){
                decode = Base64.decode(in,Base64.URL_SAFE);
            }else{
                decode =  Base64.decode(in,Base64.DEFAULT);
            }
            in1 = new ByteArrayInputStream(decode);
            gunzip = new GZIPInputStream(in1);
            byte[] buff = new byte[1024];
            int offset = 0;
            // read returns -1 at the end of the stream; each chunk of up to 1024 bytes is copied
            // as it arrives.
            while ((offset = gunzip.read(buff)) != -1) {
                out.write(buff, 0, offset);
            }
            decoded = out.toString();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                if (gunzip != null) {
                    gunzip.close();
                }
                if (in1 != null) {
                    in1.close();
                }
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }
}
