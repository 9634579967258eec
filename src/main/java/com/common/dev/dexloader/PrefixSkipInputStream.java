/*
 * Wraps a stream whose first byte gives the length of a prefix to drop, so that reads return only
 * the bytes after it. Two static helpers go with it: readAllBytes buffers a whole stream into
 * memory, and writeGunzipped inflates a gzip byte array into a file. Only the one-byte read() is
 * overridden, so the inherited bulk reads call it byte by byte and still see the prefix skipped.
 */
package com.common.dev.dexloader;

import com.common.dev.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

class PrefixSkipInputStream extends InputStream {
    private InputStream source=null;
    private int readCount=0;

    public PrefixSkipInputStream(InputStream is) {
        source=is;
    }
    @Override
    public int read() throws IOException {
        // 首次读取时，第一个字节是前缀长度，跳过该前缀
        if(readCount==0) {
            // The length comes from a single byte, so the prefix is 0 to 255 bytes; if the source
            // is already at end of stream this is -1 and the loop runs zero times.
            int realPrefixLength=source.read();
            // Example: source bytes 3,a,b,c,d give realPrefixLength 3, skip a, b and c, and the
            // first call returns d.
            for(int i=0;i<realPrefixLength;i++) {
                source.read();
            }
        }
        // The count only has to be nonzero after the first call so the prefix is skipped exactly
        // once.
        readCount++;
        return source.read();
    }

    @Override
    public void close() throws IOException {
        // A failure to close the source is printed, not thrown, so super.close() still runs.
        try {
            if(source!=null) source.close();
        }catch (Throwable t) {
            t.printStackTrace();
        }
        super.close();
    }

    /**
     * Returns null if reading throws, and closes the given stream in every case, so the caller
     * must not use it afterwards.
     */
    public static final byte[] readAllBytes(InputStream is) {
        byte[] data=null;
        ByteArrayOutputStream baos=null;
        try {
            baos=new ByteArrayOutputStream();
            byte[] buf=new byte[100];
            int r=0;
            // The loop stops at end of stream (-1) and also on a zero-length read.
            while((r=is.read(buf,0,buf.length))>0) {
                baos.write(buf,0,r);
            }
            data=baos.toByteArray();
        }catch (Throwable t) {
            t.printStackTrace();
        }finally {
            AppUtils.closeQuietly(baos);
            AppUtils.closeQuietly(is);
        }
        return data;
    }

    /**
     * Returns false for null or empty input and for any exception, in which case the target file
     * may already be created or partly written.
     */
    public static boolean writeGunzipped(File targetFile,byte[] srcData) {
        boolean success=false;
        FileOutputStream fos=null;
        ByteArrayInputStream bais=null;
        GZIPInputStream gzipIs=null;
        if(srcData==null || srcData.length==0) {
            return success;
        }
        try {
            fos=new FileOutputStream(targetFile);
            bais=new ByteArrayInputStream(srcData);
            gzipIs=new GZIPInputStream(bais);
            byte[] buf=new byte[1024];
            int r=0;
            // GZIPInputStream returns -1 at the end of the inflated data; a gzip format error
            // throws and leaves success false.
            while((r=gzipIs.read(buf))>=0) {
                fos.write(buf,0,r);
            }
            success=true;
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(bais);
            AppUtils.closeQuietly(gzipIs);
        }
        return success;
    }
}
