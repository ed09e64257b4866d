/*
 * Holds one status effect as a numeric kind (num) and a remaining time, and turns that kind into a
 * one-character label and a colored Paint for drawing it next to a unit.
 */
package gui.pla;

import android.graphics.Color;
import android.graphics.Paint;

class Buff{
	int time;
	int num;
	int x;
	public Buff(int num,int time)
	{
		this.time=time;
		this.num=num;
		x=1;
	}
	/**
	 * Returns a blank once time reaches 0, whatever num is, and also for any kind not listed;
	 * kinds 40 and 61 share one glyph, as do 71 and 72.
	 */
	char get()
	{
		return 
		time==0?' ':
		(num==2?'隱':
		(num==3?'\u5a9a':
		(num==5?'衝':
		(num==6?'毒':
		(num==7?'麻':
		(num==8?'冰':
		(num==9?'盾':
		(num==10?'曲':
		(num==16?'凍':
		(num==22?'暈':
		(num==25?'月':
		(num==26?'換':
		(num==31?'神':
		(num==33?'\u7246':
		(num==35?'\u7d81':
		(num==37?'力':
		(num==39?'\u9444':
		(num==40?'魔':
		(num==43?'恐':
		(num==44?'死':
		(num==50?'令':
		(num==56?'血':
		(num==61?'魔':
		(num==71?'時':
		(num==72?'時':
		(num==73?'盲':' '))))))))))))))))))))))))));
	}
	Paint get_paint()
	{
		// Text size is 16 and the default color is red, so a kind without its own branch, such as
		// 1 or 4, is drawn in red.
		Paint p=new Paint();
		p.setTextSize(16);
		p.setColor(Color.RED);
		// Every listed kind is fully opaque; 40 and 44 are both black.
		if(num==3)
			p.setARGB(255,230,170,170);
		else if(num==2)
			p.setARGB(255,160,160,160);
		else if(num==5)
			p.setARGB(255,220,160,160);
		else if(num==6)
			p.setARGB(255,140,200,160);
		else if(num==7)
			p.setARGB(255,220,220,0);
		else if(num==8)
			p.setARGB(255,100,100,240);
		else if(num==9)
			p.setARGB(255,139,139,122);
		else if(num==10)
			p.setARGB(255,232,139,232);
		else if(num==16)
			p.setARGB(255,0,120,255);
		else if(num==22)
			p.setARGB(255,120,120,120);
		else if(num==25)
			p.setARGB(255,220,220,40);
		else if(num==26)
			p.setARGB(255,180,180,180);
		else if(num==31)
			p.setARGB(255,250,250,0);
		else if(num==33)
			p.setARGB(255,139,69,0);
		else if(num==35)
			p.setARGB(255,255,255,255);
		else if(num==37)
			p.setARGB(255,255,255,0);
		else if(num==39)
			p.setARGB(255,200,200,200);
		else if(num==40)
			p.setARGB(255,0,0,0);
		else if(num==43)
			p.setARGB(255,0,80,30);
		else if(num==44)
			p.setARGB(255,0,0,0);
		else if(num==50)
			p.setARGB(255,255,255,255);
		else if(num==56)
			p.setARGB(255,255,50,50);
		else if(num==61)
			p.setARGB(255,60,102,255);
		else if(num==71)
			p.setARGB(255,255,0,100);
		else if(num==72)
			p.setARGB(255,0,255,100);
		else if(num==73)
			p.setARGB(255,255,255,255);
		return p;
	}
}
