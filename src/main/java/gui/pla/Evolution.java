/*
 * Parses a slash-separated record into num1, num2 and lv, in that order.
 */
package gui.pla;

class Evolution
{
	int num1,num2,lv;
	public Evolution(String s)
	{
		lv=0;
		String [] s2=s.split("/");
		num1=Integer.parseInt(s2[0]);
		num2=Integer.parseInt(s2[1]);
		lv=Integer.parseInt(s2[2]);	
	}
}
