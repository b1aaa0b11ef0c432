package permissions

/**
 * Hears the answer to a BaseActivity.withPermissions request: onGranted when every permission
 * is held, onDenied otherwise.
 */
interface PermissionCallback {
    fun onGranted()
    fun onDenied()
}

typealias PermissionListener = PermissionCallback
