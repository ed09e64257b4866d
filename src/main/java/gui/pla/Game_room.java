/*
 * Builds one listed game room from message fields 1 to 6; map 0 and 1 get fixed names, any other
 * value gets a third.
 */
package gui.pla;

class Game_room
{
	String name,map_name;
	int num,map,lv,lv_hei,lv_low;
	public Game_room(String[]s2)
	{
		num=Integer.parseInt(s2[1]);
		name=s2[2];
		lv=Integer.parseInt(s2[3]);
		map=Integer.parseInt(s2[4]);
		lv_low=Integer.parseInt(s2[5]);
		lv_hei=Integer.parseInt(s2[6]);
		if(map==0)
			map_name="草原1";
		else if(map==1)
			map_name="森林1";
		else
			map_name="秘密";
	}
}
