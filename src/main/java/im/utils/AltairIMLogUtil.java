/*
 * Builds one-line log records naming a method, its parameters and a direction tag, then writes
 * them at info level through a log4j Logger bound to the class given to the constructor. Each
 * public logInfo delegates to the matching private log overload, and a null result means nothing
 * is logged. The array and list forms differ only on mismatched parameter counts: the array form
 * drops the whole line, the list form logs it without parameters.
 */
package im.utils;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AltairIMLogUtil {

    private AltairIMLogUtil altairIMLogUtil;

    private Logger mLogger;

    private static final String AUTHOR = "[devuser]:";

    public AltairIMLogUtil(Class c){
        mLogger = Logger.getLogger(c);
    }

    /**
     * Example: logInfo("send", IN, {"id","to"}, {7,"b"}) logs AUTHOR followed by
     * "[Method]:send[Params]:|--id=7--|,|--to=b--|,[IN]".
     */
    public void logInfo(String methodName,PassagewayType type,String[] paramsName,Object[] paramsContent){
        StringBuilder content = log(methodName, type, paramsName, paramsContent);
        if (content != null) mLogger.info(content);
    }

    public void logInfo(String methodName,PassagewayType type,ArrayList<String> paramsName,ArrayList<Object> paramsContent){
        StringBuilder content = log(methodName, type, paramsName, paramsContent);
        if (content != null) mLogger.info(content);
    }

    private StringBuilder log(String methodName,PassagewayType type,String[] paramsName,Object[] paramsContent){
        StringBuilder sb;
        // A null method name yields null, so no line is written even when parameters are given.
        if (methodName == null){
            sb = null;
        }else{
            sb = new StringBuilder();
            sb.append(AUTHOR);
            sb.append("[Method]:");
            sb.append(methodName);
            sb.append("[Params]:");
            // If either array is null the parameters are left out but the line is still built.
            if (paramsContent != null && paramsName != null) {
                if (paramsContent.length != paramsName.length) {
                    return null;
                }

                int paramsCount = paramsContent.length;
                for (int i = 0;i < paramsCount;i ++){
                    sb.append("|--");
                    sb.append(paramsName[i]);
                    sb.append("=");
                    sb.append(paramsContent[i]);
                    sb.append("--|,");
                }
            }
            // Any type other than IN, null included, is tagged [OUT].
            if (type == PassagewayType.IN){
                sb.append("[IN]");
            }else{
                sb.append("[OUT]");
            }
        }
        return sb;
    }

    private StringBuilder log(String methodName,PassagewayType type,ArrayList<String> paramsName,ArrayList<Object> paramsContent){
        StringBuilder sb;
        if (methodName == null){
            sb = null;
        }else{
            sb = new StringBuilder();
            sb.append(AUTHOR);
            sb.append("[Method]:");
            sb.append(methodName);
            sb.append("[Params]:");
            // mismatched lists are skipped instead of aborting the log line
            if (paramsContent != null && paramsName != null && paramsContent.size() == paramsName.size()) {
                int paramsCount = paramsContent.size();
                for (int i = 0;i < paramsCount;i ++){
                    sb.append("|--");
                    sb.append(paramsName.get(i));
                    sb.append("=");
                    sb.append(paramsContent.get(i));
                    sb.append("--|,");
                }
            }
            if (type == PassagewayType.IN){
                sb.append("[IN]");
            }else{
                sb.append("[OUT]");
            }
        }
        return sb;
    }

    /**
     * IN and OUT choose the tag that log appends.
     */
    public enum PassagewayType{

        IN(0,"in"),OUT(1,"out");

        private int key;

        private String value;

        PassagewayType(int key,String value){
            this.key = key;
            this.value = value;
        }
    }

}
