/*
 * Turns file paths into URIs that other apps can read, and checks or loads shared files. A string
 * counts as a URI when Uri.parse finds a scheme, and otherwise as a plain file path;
 * genShareFileUri, isFileExist and genBitmapFromUri all branch on that test. genShareFileUri
 * returns its input unchanged below API 24 or when the input already has a scheme. Otherwise it
 * builds a content URI through genFileUriWithFP, which also grants read access to the listed
 * packages.
 */
package cn.jj.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareUtils {
    public static final String TAG = "ShareUtils";
    
    public static Uri genFileUriWithFP(Context ctx, String fileName, List<String> pakageList){
    	
    	try {
			File file = new File(fileName);
			
			// The authority is the package name plus ".fileprovider", so it has to match the
			// provider the app declares. Any exception here, such as a path outside the provider's
			// configured roots, makes the method return null.
			Uri shareFileUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
			
			if (pakageList != null) {
				for (int i = 0; i < pakageList.size(); ++i) {
					// Each listed package gets read permission on this one URI; a null list skips
					// granting.
					ctx.grantUriPermission(pakageList.get(i), shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
			LogUtils.logI(TAG, "genFileUriWithFP uri:" + shareFileUri.toString());
			return shareFileUri;
			
		} catch (Exception e) {
			LogUtils.logE(TAG, "genFileUriWithFP exception:" + e.toString());
			e.printStackTrace();
		}
    	
    	return null;
    }
    
    public static boolean isFileExist(Context ctx, String filePathOrUri) {
    	boolean exist = false;
    	
    	if (isFileUri(filePathOrUri)) {
			exist =  isUriFileExist(ctx, filePathOrUri);
		} else {
			exist = FileUtils.checkIfExist(filePathOrUri);
		}
		
    	return exist;
    }
    
    public static boolean isFileUri(String filePathOrUri) {
    	return Uri.parse(filePathOrUri).isAbsolute();
    }
    
    public static boolean isUriFileExist(Context ctx, String uriPath) {
    	boolean exist = false;
    	
    	try {
    		if (null != uriPath) {
				// Existence is judged by whether the content resolver can open the URI; any
				// exception gives false.
				InputStream inputStream = ctx.getContentResolver().openInputStream(Uri.parse(uriPath));
				inputStream.close();
				exist = true;
			}
			
		} catch (Exception e) {
			LogUtils.logE(TAG, "openInputStream uri exception, " + e.getMessage());
		}
    
    	return exist;
    }
    
    public static boolean isUrl(String url) {
    	boolean isUrl = false;
    	
    	if (null == url) {
			return isUrl;
		}
    	
    	String tmp = url.toLowerCase();
    	
    	if (tmp.startsWith("http://") || tmp.startsWith("https://")) {
    		isUrl = true;
		}
    	
    	return isUrl;
    }
    
    public static String genShareFileUri(Context ctx, String fileName, List<String> pakageList) {

    	// Below API 24 the raw path is returned unchanged.
    	if (Build.VERSION.SDK_INT < 24) {
			return fileName;
		}
		
		if (isFileUri(fileName)) {
			LogUtils.logI(TAG, "genShareFileUri filePath is absolute uri, " + fileName);
			return fileName;
		}
		
		// null when the FileProvider can't map the file.
		Uri fileUri = genFileUriWithFP(ctx, fileName, pakageList);
		return null == fileUri ? null : fileUri.toString();
    }
    
    public static Bitmap genBitmapFromUri(Context ctx, String uriPath) {
        if (null == ctx || TextUtils.isEmpty(uriPath)) {
            LogUtils.logE(TAG, "param error");
            return null;
        }

        Uri imageUri;
        if (isFileUri(uriPath)) {
            imageUri = Uri.parse(uriPath);
        } else {
            imageUri = Uri.fromFile(new File(uriPath));
        }

        if (null == imageUri) {
            LogUtils.logE(TAG, "uri trans failed");
            return null;
        }

        InputStream imageStream = null;
        try {
            imageStream = ctx.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            LogUtils.logE(TAG, "genBitmapFromUri uri FileNotFoundException, " + e.getMessage());
            e.printStackTrace();
        }

        // If opening the stream failed, imageStream is still null when it reaches the decoder.
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

        if (null != imageStream) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
