/*
 * Writes level-filtered log lines to an optional dated file and to Android's Log. initLog opens
 * the file once, in append mode, with today's date added to the given path. log formats each
 * accepted message, writes and flushes it to the file if one is open, and also sends it to the
 * console. uninit closes the file, and clearExpiredLogs separately deletes the oldest files that
 * share the base name. All state is static, so a message logged before initLog or after uninit
 * goes only to the console.
 */
package cn.jj.sdkcomtools.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LogUtils {
    /**
     * A lower number is more severe; log drops any message whose level number is greater than
     * logLevel.
     */
    public final static int Error = 0; //错误
    public final static int Warnning = 1; //警告
    public final static int Info = 2; //信息
    public final static int Detail = 3; //详细信息
    public final static int MoreDetail= 4; //更详细信息
    /**
     * Starting at Info means Detail and MoreDetail messages are dropped until initLog or a caller
     * changes it.
     */
    public static int logLevel = Info;
    /** 定义日志输出格式 **/
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /** 主日志输出 **/
    public static PrintWriter mainLog = null;
    /** 主日志文件路径 **/
    public static String logPath = null;
    /** 是否输出到控制台 **/
    public static boolean LOG_TO_CONSOLE = true;
    
    /**
     * 初始化日志系统
     *
     * @param   logFilePath  日志文件路径
     * @param   level        日志输出等级
     * @return  true 初始化成功
     *          false 初始化失败
     */
    public static boolean initLog(String logFilePath, int level) {
        File file;
        FileOutputStream fos;
        
        // Once a file is open, later calls return true without changing the path or the level,
        // even if the arguments differ.
        if (mainLog != null) {
            return true;
        }
        
        // 根据日期写入日志
        // 通过该日志文件名生成相关的其他日志文件
        logPath = logFilePath + "-" + (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
        
        // logPath and logLevel are set before the file is opened, so on IOException the new level
        // stays in effect while mainLog stays null and output goes only to the console.
        logLevel = level;
        
        try {
            file = new File(logPath);
            
            // 如果目录不存在, 先创建相应的目录
            FileUtils.createFolder4File(logPath);
            
            // 总日志是以追加的方式打开, 以方便将日志内容流水化, 便于跟踪
            fos = new FileOutputStream(file, true);
            // The file is built from the given path, a '-' and the current date as yyyy-MM-dd, so
            // each day gets its own file while runs on the same day append to one.
            mainLog = new PrintWriter(fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * 清理过期的日志文件
     *
     * @param   logFilePath     日志文件路径
     * @param   fileCountMax    保留的日志文件数
     */
    static public void clearExpiredLogs(String logFilePath/*总日志文件名*/, int fileCountMax) {
        File file;
        File[] dirFiles;
        String dirName = FileUtils.getParentPath(logFilePath);//日志文件目录
        String logFileName = FileUtils.getFileName(logFilePath); //日志文件名字
        /*日志文件最后修改时间:日志文件路径*/
        Map<Long, String> filesMap = new TreeMap<Long, String>();
        String filePath;
        int needDeleteCount;
        Iterator it;

        // 获取日志文件目录下的所有日志文件
        file = new File(dirName);
        // listFiles returns null when the directory is missing or unreadable; that and an empty
        // directory both delete nothing.
        dirFiles = file.listFiles();
        
        if ((null == dirFiles) || (dirFiles.length == 0)) {
            return;
        }
        
        int size = dirFiles.length;
        for (int i=0; i<size; ++i) {
            // Any file whose name contains the base name matches, including the dated files
            // initLog makes. Two files with the same modification time share one map key, so only
            // the one listed later is kept.
            if (dirFiles[i].getName().contains(logFileName)) {
                filesMap.put(dirFiles[i].lastModified(), dirFiles[i].getAbsolutePath());
            }
        }
        
        // TreeMap keys ascend, so iteration starts at the oldest file. For example, 7 matching
        // files with fileCountMax 5 give needDeleteCount 2, and the two oldest are deleted.
        if (filesMap.size() > fileCountMax) {
            needDeleteCount = filesMap.size() - fileCountMax;
            
            it = filesMap.keySet().iterator();
            
            while (it.hasNext()) {
                filePath = filesMap.get((Long)it.next());
                
                FileUtils.deleteFile(filePath);
                
                if (--needDeleteCount <= 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * 反初始化日志系统
     *
     */
    public static void uninit() {
        // 关闭流, 释放资源
        if (mainLog != null) {
            mainLog.flush();
            mainLog.close();
            mainLog = null;
        }
    }
    
    /**
     * 写入日志
     *
     * @param   level  日志输出等级
     * @param   tag    标签
     * @param   infos   实际日志信息
     */
    public static void log(int level, String tag, String...infos) {
        // With logLevel Info (2), a Detail (3) message returns here, while Error (0) and Warnning
        // (1) pass.
        if (level > logLevel) {
            return;
        }
        
        // 获取当前日志记录的时间
        String datetime;
        // SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
        synchronized (dateFormat) {
            datetime = dateFormat.format(new Date());
        }
        
        String logStr = "";
        
        // 1. 拼装时间, 级别, 标签, 及实际记录的信息
        if (infos != null) {
            // Parts are joined with ", ": ("a", "b", "c") gives "a, b, c". A null array leaves the
            // message empty.
            for (int i = 0; i < infos.length; i++) {
                logStr += infos[i];
                
                if (i != infos.length - 1) {
                    logStr += ", ";
                }
            }
        }
        
        // File lines look like [INFO ] [time] [tag] message, with the level padded to five
        // characters by levelToString.
        String fullLogStr = StringUtils.format("[%s] [%s] [%s] %s", levelToString(level), datetime, tag, logStr);
        
        // 实时输出
        if (mainLog != null) {   
            mainLog.println(fullLogStr);
            // Flushing every line keeps the file current even if the process ends without uninit.
            mainLog.flush();
        }
        
        // 输出到控制台
        if (LOG_TO_CONSOLE)
        {
            // The console gets only the joined message; Log adds its own level and time.
            logToConsole(level, tag, logStr);
        }
    }
    
    /**
     * 错误日志
     *
     * @param   tag    标签
     * @param   message 实际日志信息
     */
    public static void logE(String tag, String...message) {
        log(Error, tag, message);
    }
    
    /**
     * 警告日志
     *
     * @param   tag    标签
     * @param   message 实际日志信息
     */
    public static void logW(String tag, String...message) {
        log(Warnning, tag, message);
    }
    
    /**
     * 信息日志
     *
     * @param   tag    标签
     * @param   message 实际日志信息
     */
    public static void logI(String tag, String...message) {
        log(Info, tag, message);
    }
    
    /**
     * 详细信息日志
     *
     * @param   tag    标签
     * @param   message 实际日志信息
     */
    public static void logII(String tag, String...message) {
        log(Detail, tag, message);
    }
    
    /**
     * 更详细信息日志
     *
     * @param   tag    标签
     * @param   message 实际日志信息
     */
    public static void logIII(String tag, String...message) {
        log(MoreDetail, tag, message);
    }
    
    /**
     * Each label is five characters wide so file columns line up; an unknown level gives " N/A ".
     */
    public static String levelToString(int level) {
        String text = " N/A ";
        
        switch (level) {
        case Error:
            text = "ERROR";
            break;
        case Warnning:
            text = "WARN ";
            break;
        case Info:
            text = "INFO ";
            break;
        case Detail:
            text = "INFO2";
            break;
        case MoreDetail:
            text = "INFO3";
            break;
        default:
            break;
        }
        
        return text;
    }
    
    /**
     * 获取相应TAG。
     * 使用调用者的文件名.方法名.行数作为TAG，
     * 获取失败时使用传入的tag，tag为空则为Unknown
     */
    public static String autoTag(String tag) {
        StackTraceElement traceElement;
        
        try {
            // Element 1 of the stack trace is the method that called autoTag, so on success the
            // passed tag is ignored. If the file name is null, the StringBuffer constructor
            // throws, and the fallback uses tag, or "Unknown" when tag is empty.
            traceElement = ((new Exception()).getStackTrace())[1];
            tag = new StringBuffer(traceElement.getFileName()).append(".")
                .append(traceElement.getMethodName()).append(".")
                .append(traceElement.getLineNumber()).toString();
        } catch (Exception e) {
            tag = StringUtils.isEmptyString(tag) ? "Unknown" : tag;
        }
        
        return tag;
    }
    
    /**
     * Detail and MoreDetail share Log.i with Info, and any unknown level goes to Log.w.
     */
    public static void logToConsole(int level, String tag, String msg) {
        switch (level) {
        case Error:
            Log.e(tag, msg);
            break;
        case Warnning:
            Log.w(tag, msg);
            break;
        case Info:
        case Detail:
        case MoreDetail:
            Log.i(tag, msg);
            break;
        default:
            Log.w(tag, msg);
            break;
        }
    }
}
