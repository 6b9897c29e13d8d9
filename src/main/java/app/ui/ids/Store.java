package app.ui.ids;

/**
 * Marks a data class that ServiceLocator keeps as one shared instance per process.
 */
public interface Store
{
}
