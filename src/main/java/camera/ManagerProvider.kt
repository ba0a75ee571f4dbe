package camera

import inject.Provider

/** Gives the camera manager. */
fun interface ManagerProvider : Provider
