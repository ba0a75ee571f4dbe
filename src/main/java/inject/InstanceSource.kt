/*
 * A Provider under another name, adding no members.
 */
package inject

interface InstanceSource : Provider
