/*
 * Runnable that calls CommentaryList.reloadCommentary for its list, the same as
 * CommentaryRefreshTask.
 */
package flipboard.gui;

final class CommentaryReloadTask implements Runnable
{
  final CommentaryList commentary;

  CommentaryReloadTask(CommentaryList commentary)
  {
    this.commentary = commentary;
  }

  @Override
  public final void run()
  {
    CommentaryList.reloadCommentary(this.commentary);
  }
}
