/*
 * An empty class with no state or behavior.
 */
package config

class Settings
