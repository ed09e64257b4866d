/*
 * Thread that starts itself on construction and calls GV.time() every w_1 milliseconds until stop1
 * is set.
 */
package gui.pla;

class Count_down extends Thread{
	int w_1=1;
	 Thread t;
	 volatile boolean stop1=false;
	GameView2 GV;
	public Count_down(int x,GameView2 g2)
	{
		w_1=x;
		GV=g2;
	  stop1=false;
			start();
	}
	
	@Override
	public void run()
	{
		while(!stop1)
		{
			try {
				sleep(w_1);
				GV.time();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
