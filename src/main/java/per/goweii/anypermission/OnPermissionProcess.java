package per.goweii.anypermission;

import android.support.annotation.NonNull;

/**
 * 权限请求处理
 */
public interface OnPermissionProcess<T> {
    /**
     * 当有权限未通过时调用 可在这里向用户解释权限用途
     *
     * @param processor process
     */
    void process(@NonNull T request, @NonNull Processor processor);

    /**
     * Handed to process so the caller decides whether the permission request continues or stops.
     */
    public interface Processor {
        /**
         * 恢复权限请求
         * 请求权限
         */
        void next();

        /**
         * 取消权限请求
         * 回调失败
         */
        void cancel();
    }
}
