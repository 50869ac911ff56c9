package base.library.droidTool.database;

/**
 * The type a Repository of model T stands for; its members are Repository's own.
 */
public interface IRepository<T> {
}
