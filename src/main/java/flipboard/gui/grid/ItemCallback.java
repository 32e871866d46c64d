package flipboard.gui.grid;

public interface ItemCallback {

	void onResult(int index);

	void onError(String message);

}
