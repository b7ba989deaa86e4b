/*
 * Stand-in for the plugin framework's native library PluginProtocol: empty. The activity loads it
 * at start; the framework's plugin loader stands in Java (com.elravik.framework.unity.ElraVikActivity).
 */
