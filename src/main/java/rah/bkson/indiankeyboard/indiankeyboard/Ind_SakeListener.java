package rah.bkson.indiankeyboard.indiankeyboard;

/**
 * A listener class for grabbing shake event
 */
public interface Ind_SakeListener {

	/**
	 * Receives the force of a detected shake.
	 */
	public void onShake(float force);

	/**
	 * Receives the latest acceleration on each axis.
	 */
	public void onAccelerationChanged(float x, float y, float z);
}
