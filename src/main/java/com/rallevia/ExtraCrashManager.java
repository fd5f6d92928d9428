package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

public final class ExtraCrashManager {
    private static ExtraCrashManager instance = null;
    private AppInfo appInfo;
    private Context context;

    /**
     * If CrashManager has no instance yet, appInfo and context stay null for the life of this
     * singleton.
     */
    private ExtraCrashManager(Context context) {
        if (CrashManager.getInstance() != null) {
            this.appInfo = AppInfo.getInstance(context);
            this.context = context;
        }
    }

    public static ExtraCrashManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExtraCrashManager(context);
        }

        return instance;
    }

    /**
     * Handling is queued on the TaskExecutor. A null name, reason or extra drops the crash with
     * only an error log.
     */
    public static void postExtraCrash(Thread thread, int type, String name, String reason, String extra) {
        if (name != null && reason != null && extra != null) {
            Runnable runnable = () -> {
                handleExtraCrash(thread, type, name, reason, extra);
            };
            TaskExecutor.getInstance().execute(runnable);
        } else {
            Logger.error("post extra exception args null");
        }
    }

    /**
     * Types 5 and 6 are labeled "Cocos" and pass through unchanged. Type 7 becomes "Unity" and 8
     * "Unity_Catch"; any other type is dropped with a warning.
     */
    private static void handleExtraCrash(Thread thread, int type, String name, String reason, String extra) {
        try {
            if (instance == null) {
                Logger.error("[ExtraCrash] Extra crash manager has not been initialized.");
                return;
            }

            ExtraCrashManager extraCrashManager = instance;
            String crashStack = extra;
            String crashMessage = reason;
            String typeLabel;
            if (type == 5 || type == 6) {
                typeLabel = "Cocos";
            } else {
                if (type != 7 && type != 8) {
                    Logger.warn("[ExtraCrash] Unknown extra crash type: %d", type);
                    return;
                }

                ExtraCrashInfo extraCrashInfo = new ExtraCrashInfo();
                extraCrashInfo.message = reason;
                extraCrashInfo.type = type == 7 ? "Unity" : "Unity_Catch";
                String[] lines = extra.split("\n");
                StringBuilder stringBuilder = new StringBuilder();

                // Drop framework and constructor frames from the Unity stack
                for(String stackLine : lines) {
                    if (!stackLine.startsWith("System.Collections.Generic.") && !stackLine.startsWith("ShimEnumerator") && !stackLine.startsWith("JJCrashlytics") && !stackLine.contains("..ctor")) {
                        stringBuilder.append(stackLine).append("\n");
                    }
                }

                // Every colon becomes a dot, e.g. "A:B" gives "A.B". Text from "stack traceback:"
                // onward moves from the message to the stack after "extra ", so "boom stack
                // traceback: x" leaves message "boom ".
                extraCrashInfo.stack = stringBuilder.toString().replace(":", ".");
                int index = reason.indexOf("stack traceback:");
                if (index != -1) {
                    extraCrashInfo.stack = extraCrashInfo.stack + "\nextra " + reason.substring(index);
                    extraCrashInfo.message = reason.substring(0, index);
                }

                crashMessage = extraCrashInfo.message;
                crashStack = extraCrashInfo.stack;
                typeLabel = extraCrashInfo.type;
            }

            Logger.error("[ExtraCrash] %s Crash Happen", typeLabel);

            try {
                // The frequency key is message plus stack. Neither flag set drops the crash.
                // Record without upload saves it through the checker and does not send it.
                CrashFrequencyChecker crashFrequencyChecker = CrashFrequencyChecker.check(crashMessage + crashStack);
                if (!crashFrequencyChecker.upload && !crashFrequencyChecker.record) {
                    Logger.error("this error upload too frequently, so ignore it");
                    return;
                }
                CrashDetailBean crashDetailBean = new CrashDetailBean();
                // The crash type stored is the numeric type, not the label.
                crashDetailBean.crashInfoBuilder.setCrashType(type).setCrashSignal(name).setCrashMessage(crashMessage).setCrashStack(crashStack).setCrashTime(System.currentTimeMillis()).setCrashCount((int) crashFrequencyChecker.count).setRamAvail(AndroidVersion.getRamAvail()).setRomAvail(AndroidVersion.getRomAvail()).setNetType(AppInfo.peekInstance().getNetType()).setCrashThreadName(thread.getName()).setSystemLog(ContextUtils.getSystemLog(extraCrashManager.context, CrashManager.maxSystemLogLength, AppInfo.peekInstance().hasReadLogsPermission())).setUserSceneTag(AppInfo.peekInstance().getUserSceneTag()).setUserLog(LogCache.getUserLog());
                CrashReporter.getInstance().invokeCrashCallback(crashDetailBean);
                CrashReporter.logCrashRecord(typeLabel, ContextUtils.getCurrentTime(), extraCrashManager.appInfo.processName, thread.getName(), name + "\n" + crashMessage + "\n" + crashStack);
                if (crashFrequencyChecker.upload) {
                    crashDetailBean.crashInfoBuilder.setDeviceIpAddress(UploadClient.getInstance().fetchClientIp());

                    byte[] bytes = CrashReporter.saveCrash(crashDetailBean);
                    if (bytes != null) {
                        // sessionCount receives the numeric crash type.
                        AppInfo.peekInstance().sessionCount = type;
                        CrashReporter.getInstance().sendCrash(crashDetailBean.crashId, bytes, false);
                    }
                } else {
                    crashFrequencyChecker.save(crashDetailBean);
                }
            } catch (Throwable throwable) {
                if (!Logger.warnThrowable(throwable)) {
                    throwable.printStackTrace();
                }
            } finally {
                // Runs even after an early return or a caught error.
                Logger.error("[ExtraCrash] Successfully handled.");
            }
        } catch (Throwable throwable1) {
            if (!Logger.errorThrowable(throwable1)) {
                throwable1.printStackTrace();
            }

            Logger.error("[ExtraCrash] Crash error %s %s %s", name, reason, extra);
        }

    }
}
