/*
 * An interface with no members of its own.
 */
package plugins

interface PluginBinding
