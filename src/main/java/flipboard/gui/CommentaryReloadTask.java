package flipboard.gui;

final class CommentaryReloadTask implements Runnable
{
  final CommentaryList commentary;

  CommentaryReloadTask(CommentaryList paramCommentaryList)
  {
    this.commentary = paramCommentaryList;
  }

  @Override
  public final void run()
  {
    CommentaryList.reloadCommentary(this.commentary);
  }
}
