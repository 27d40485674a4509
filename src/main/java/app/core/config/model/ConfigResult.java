package app.core.config.model;

/**
 * The result that goes with a parsed order (ParseCallback).
 */
public class ConfigResult {
}
