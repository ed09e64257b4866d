package gui.pla;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Game board view. Frames are composed off-screen (into g_all through canvas2), and a cropped,
 * scaled region is then posted to the surface.
 */
public class GameView2 extends SurfaceView implements SurfaceHolder.Callback{ 

	SurfaceHolder holder; 
	int [][]object;
	Bitmap[]obj;
	Bitmap []monl;
	Bitmap []inter;
	Bitmap []Bobj;
	Bitmap back2;
	Bitmap back;
	Bitmap back3;
	Bitmap tmp;//temp
	Bitmap tmp2;//temp
	int time_count;
	int map_num;
 	Canvas canvas;//画布
 	Canvas canvas2;//画布
	Canvas canvas4;
	double rate;//比率
	Skill []skill;
	Bitmap g_all;
	Bitmap g_card;
	private static int VIEW_WIDTH = 120; 
	private static int VIEW_HEIGHT = 240; 
	int player_num;
	int max_x;
	int max_y;
	int heigh;
	int add_y=0;//开始的
	Monster M_tar;
	int w_m=9,h_m=9;
	int view_x=0;
	int view_y=0;
	/**
	 * The grid pitch is span+1, so cells are 46 px apart.
	 */
	int span=45;
	int act_now=0;
	int now=1;
	int get_y;
	Monster M_now=null;
	Paint paint=new Paint();
	boolean end_game;
	MonsterMessenger s;
	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// Always reports 120x240 and ignores the parent's measure specs.
		setMeasuredDimension(VIEW_WIDTH, VIEW_HEIGHT); 
	} 
	void draw_back() 
	{ 
		int i,j; 
		for(i=0;i<5;i++) 
		{ 
			for(j=0;j<6;j++){ 
				canvas2.drawBitmap(back, i*100, j*100, null); 
			} 
		} 

	} 
	void draw_back2() 
	{ 
		int i,j,t; 
		// map_num/10 selects the tile set, so map_num 10..19 uses set 1. Cells are
		// object[column][row]; values of 0 or less are empty, and values above 100 index Bobj by
		// value-100 (e.g. 103 draws Bobj[3]).
		if(map_num/10==1){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							// x = 46*j+20, so column 2 lands at 112. Without the +20 on y, a
							// sprite is drawn 20 px higher than the rest of its row.
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							if(t==4) 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
							else 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i+20, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==2){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==3){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i-45, null); 
						}else{ 
							if(t==2) 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
							else 
								canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i+20, null); 
						} 
					} 
				} 
			} 
		} 
		if(map_num/10==4){ 
			for(i=0;i<h_m;i++){ 
				for(j=0;j<w_m;j++){ 
					if(object[j][i]>0){ 
						t=object[j][i]; 
						if(t>100){ 
							t=t-100; 
							canvas2.drawBitmap(Bobj[t], (span+1)*j+20, (span+1)*i+20, null); 
						}else{ 
							canvas2.drawBitmap(obj[t], (span+1)*j+20, (span+1)*i, null); 
						} 
					} 
				} 
			} 
		} 
	} 
	void draw_mon() 
	{ 
		int n; 
		int i,sum,t_hp,t_exp;
		n=M_now.M_num; 
		tmp=large(monl[M_now.M_num],80,80); 
		this.paint.setARGB(255, 100, 100,100); 
		canvas2.drawRect(20, 500, 100, 580, this.paint); 
		this.paint.setColor(Color.WHITE); //设置填充色 
		canvas2.drawRect(25, 505, 95, 575, this.paint); 
		canvas2.drawBitmap(tmp, 20, 500, this.paint); 

		Paint paint=new Paint(); 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(16); 
		sum=0; 
		for(i=0;i<6;i++) 
		{ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_now.real_lv, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				// Negative bonuses show green and positive ones red; zero stays black.
				if(M_now.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_now.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_now.def+M_now.b_def), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_now.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_now.move+M_now.b_move), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_now.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_now.see+M_now.b_see), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
		} 

		paint.setARGB(255, 200, 200, 200); 
		canvas2.drawRect(185, 505, 290, 515, paint); 
		canvas2.drawRect(185, 518, 290, 528, paint); 
		// Bars are 105 px at full. For example, exp 30 of need 60 gives 52 px after integer
		// division. need and hp_max must be nonzero, or this throws ArithmeticException.
		t_exp=M_now.exp*105/M_now.need; 
		t_hp=M_now.hp*105/M_now.hp_max; 
		paint.setARGB(255, 255, 255,(byte) 0); 
		canvas2.drawRect(185, 505, t_exp+185, 515, paint);//exp 
		paint.setColor(Color.RED); 
		canvas2.drawRect(185, 518, t_hp+185, 528, paint);//hp 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(20); 
		String s2= s.add_space(""+M_now.hp,3)+"/"+s.add_space(""+M_now.hp_max, 3); 
		canvas2.drawText(s2, 200,543 , paint); 
		paint.setTextSize(22); 
		for(i=0;i<5;i++){ 
			// Five buff slots, where ' ' means empty. Shown icons are packed left without gaps.
			char c=M_now.buff[i].get(); 
			if(c!=' '){ 
				paint.setColor(Color.BLACK); 
				// Black copy 2 px right, drawn first so the buff's own paint sits on top as a
				// shadowed glyph.
				canvas2.drawText(""+c,180+sum*23+2,570, paint);//x y 
				Paint p2=M_now.buff[i].get_paint(); 
				p2.setTextSize(22); 	
				canvas2.drawText(""+c,180+sum*23,570, p2);//x y 
				sum++; 
			} 

		} 
		paint.setTextSize(20); 
		paint.setColor(Color.BLACK); 
		for(i=0;i<4;i++) 
		{ 
			if(i==0) 
				canvas2.drawText("Name:"+skill[n].name, 315, (i%6)*16+505, paint);//x y 
			else if(i==1) 
			{ 
				canvas2.drawText("CD:"+M_now.cd+"/"+M_now.cd_max, 315, (i%6)*16+505, paint);//x y 
			} 
			else if(i==2) 
			{ 
				if(s.english) 
				{ 
					// t_hp is reused here as a character index once the hp bar is drawn. English
					// text wraps every 16 characters, other text every 8, starting on the third
					// row (y 537).
					for(t_hp=0;t_hp<skill[n].intro.length();t_hp+=16){ 
						if(skill[n].intro.length()<t_hp+16) 
							canvas2.drawText(""+skill[n].intro.substring(t_hp), 315, (t_hp/16+i)*16+505, paint);//x y 
						else 
							canvas2.drawText(""+skill[n].intro.substring(t_hp,t_hp+16), 315, (t_hp/16+i)*16+505, paint);//x y 
					} 
				} 
				else{ 
					for(t_hp=0;t_hp<skill[n].intro.length();t_hp+=8){ 
						if(skill[n].intro.length()<t_hp+8) 
							canvas2.drawText(""+skill[n].intro.substring(t_hp), 315, (t_hp/8+i)*16+505, paint);//x y 
						else 
							canvas2.drawText(""+skill[n].intro.substring(t_hp,t_hp+8), 315, (t_hp/8+i)*16+505, paint);//x y 
					} 
				} 
			} 
		} 

	} 
	Bitmap rotate( Bitmap b,int angle){ 
		int bmpWidth=b.getWidth(); 
		int bmpHeight=b.getHeight(); 
		Matrix matrix=new Matrix(); 
		matrix.postScale(bmpWidth, bmpHeight); // 长和宽放大缩小的比例 
		matrix.setRotate(angle); 
		Bitmap resizeBmp=Bitmap.createBitmap(b,0,0,bmpWidth,bmpHeight,matrix,true); 
		return resizeBmp; 
	} 
	/**
	 * Two-unit panel: the current unit is on the left (portrait x 20, stats x 110) and the target
	 * on the right (portrait x 380, stats x 315).
	 */
	void draw_mon2() 
	{ 
		int i,sum; 
		int t_hp; 
		sum=0; 
		canvas2.drawBitmap(inter[2],0, 480, null); 
		this.paint.setColor(Color.WHITE); 
		tmp=large(monl[M_now.M_num],80,80); 
		canvas2.drawRect(20, 500, 100, 580, this.paint); 
		canvas2.drawBitmap(tmp, 20, 500, this.paint); 
		tmp=large(monl[M_tar.M_num],80,80); 
		canvas2.drawRect(380, 500, 460, 580, this.paint); 
		canvas2.drawBitmap(tmp, 380, 500, this.paint); 
		Paint paint=new Paint(); 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(16); 
		for(i=0;i<5;i++) 
		{ 
			char c=M_now.buff[i].get(); 
			if(c!=' ') 
			{ 
				Paint p2=M_now.buff[i].get_paint(); 
				// Buff icons here run right to left, 16 px apart, from x 85 and x 450.
				canvas2.drawText(""+c,85-sum*16,585, p2);//x y 
				sum++; 
			} 

		} 
		sum=0; 
		for(i=0;i<5;i++) 
		{ 
			char c=M_tar.buff[i].get(); 
			if(c!=' ') 
			{ 
				Paint p2=M_tar.buff[i].get_paint(); 
				canvas2.drawText(""+c,450-sum*16,585, p2);//x y 
				sum++; 
			} 

		} 
		for(i=0;i<6;i++){ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_now.real_lv, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				if(M_now.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_now.atk+M_now.b_atk), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_now.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_now.def+M_now.b_def), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_now.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_now.move+M_now.b_move), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_now.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_now.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_now.see+M_now.b_see), (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_now.range1+"/"+M_now.range2, (i/6)*80+110, (i%6)*16+505, paint);//x y 
			} 
		} 
		for(i=0;i<6;i++) 
		{ 
			paint.setColor(Color.BLACK); 
			if(i==0) 
				canvas2.drawText("LV:"+M_tar.real_lv, (i/6)*80+315, (i%6)*16+505, paint);//x y 
			if(i==1) 
			{ 
				if(M_tar.b_atk<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_atk>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("A:"+(M_tar.atk+M_tar.b_atk), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==2) 
			{ 
				if(M_tar.b_def<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_def>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("D:"+(M_tar.def+M_tar.b_def), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==3) 
			{ 
				if(M_tar.b_move<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_move>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("M:"+(M_tar.move+M_tar.b_move), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==4) 
			{ 
				if(M_tar.b_see<0) 
					paint.setColor(Color.GREEN); 
				else if(M_tar.b_see>0) 
					paint.setColor(Color.RED); 
				canvas2.drawText("S:"+(M_tar.see+M_tar.b_see), (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
			if(i==5) 
			{ 
				canvas2.drawText("R:"+M_tar.range1+"/"+M_tar.range2, (i/6)*80+315, (i%6)*16+505, paint);//x y 
			} 
		} 
		paint.setARGB(255, 200, 200, 200); 
		canvas2.drawRect(185, 505, 290, 515, paint); 
		canvas2.drawRect(185, 545, 290, 555, paint); 
		paint.setColor(Color.RED); 
		t_hp=M_now.hp*105/M_now.hp_max; 
		canvas2.drawRect(185, 505, t_hp+185, 515, paint);//hp 
		t_hp=M_tar.hp*105/M_tar.hp_max; 
		canvas2.drawRect(185, 545, t_hp+185, 555, paint);//hp 
		paint.setColor(Color.BLACK); 
		paint.setTextSize(20); 
		String s2= s.add_space(""+M_now.hp,3)+"/"+s.add_space(""+M_now.hp_max, 3); 
		canvas2.drawText(s2, 200,530, paint); 

		s2= s.add_space(""+M_tar.hp,3)+"/"+s.add_space(""+M_tar.hp_max, 3); 
		canvas2.drawText(s2, 200,570, paint); 
	} 
	/**
	 * Scales b to exactly x by y. For example, 40x40 to 80x80 uses factor 2. Sizes of 0 or less
	 * are raised to 1 because createBitmap rejects empty sizes.
	 */
	Bitmap large(Bitmap b,int x,int y) 
	{ 

		if(y<=0) 
			y=1; 
		if(x<=0) 
			x=1; 
		float dx=((float)x)/b.getWidth(); 
		float dy=((float)y)/b.getHeight(); 
		Matrix matrix=new Matrix(); 
		matrix.postScale(dx, dy); 
		Bitmap dstbmp= Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),matrix,true); 
		return dstbmp; 
	} 
	void draw_time(Canvas c) 
	{ 
		// Ten equal slots; max_x 480 gives 48 px each. The bar sits just above the bottom panel
		// and is rate*15 px tall.
		double t=(max_x/10); 
		if(this.end_game==false) 
		{ 
			if(now==this.player_num){ 
				// Lit slots brighten with i. For up to 10 slots (i up to 9) the channels reach 215
				// and 135, inside 0..255.
				for(int i=0;i<this.time_count;i++){ 
					if(now==1) 
						this.paint.setARGB(255, 125+i*10, 0, 0+i*15); 
					else 
						this.paint.setARGB(255, 0, 0+i*15, 125+i*10); 
					c.drawRect((int)(i*t),(int) (max_y-heigh-rate*15),(int) ((i+1)*t),max_y-heigh,this.paint); 
				} 
			} 
			else{ 
				// On the other side's turn, all ten slots are grey whatever time_count is.
				for(int i=0;i<10;i++){ 
					this.paint.setARGB(255, 80, 80, 80); 
					c.drawRect((int)(i*t),(int) (max_y-heigh-rate*15),(int) ((i+1)*t),max_y-heigh,this.paint); 
				} 
			} 
		} 
	} 
	void repain2() 
	{ 
		// Does not call onMyDraw, so g_all is posted as it already is; repain re-renders first.
		if(act_now==100||act_now==101) 
		{ 
			repain3(); 
			return; 
		} 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			// Viewport is a 240 x get_y crop at (view_x, view_y) scaled by rate. view_x+240 and
			// view_y+get_y must stay inside g_all, or createBitmap throws and the frame is
			// skipped.
			tmp=Bitmap.createBitmap(g_all,view_x,this.view_y,240,this.get_y);
			tmp=large(tmp,(int)(240*rate),(int)(this.get_y*rate)); 

			// Rows 480..599 of g_all hold the bottom panel, stretched to max_x x heigh.
			tmp2=Bitmap.createBitmap(g_all,0,480,480,120); 
			tmp2=large(tmp2,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			canvas.drawBitmap(tmp2, 0, max_y-heigh, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			// Only a canvas that was actually locked is posted back.
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	void repain() 
	{ 
		// Unlike repain2, act_now 101 falls through to a normal redraw here.
		if(act_now==100) 
		{ 
			repain3(); 
			return; 
		} 
		SurfaceHolder surfaceHolder=holder; 
		this.onMyDraw(); 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			tmp=Bitmap.createBitmap(g_all,view_x,this.view_y,240,this.get_y);
			tmp=large(tmp,(int)(240*rate),(int)(this.get_y*rate)); 

			tmp2=Bitmap.createBitmap(g_all,0,480,480,120); 
			tmp2=large(tmp2,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			canvas.drawBitmap(tmp2, 0, max_y-heigh, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	void key() 
	{ 
		if(act_now!=100) 
		{ 
			// act_now is set before drawing so any repaint in between goes to the card overlay.
			act_now=100; 
			this.init_gcard(); 
			this.paint_menu(-1); 
		} 
		else 
		{ 
			act_now=0; 
			// The menu is cleared before free_gcard re-renders the board into the shared bitmap.
			this.paint_menu(0); 
			this.free_gcard(); 
			this.repain(); 
		} 
	} 
	void repain3() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			// back2 and back3 are quarter-size snapshots, so scaling them back up gives a coarse
			// backdrop behind the menu. For rate 2 and get_y 400, 120x200 is stretched to 480x800.
			tmp=large(back2,(int)(240*rate),(int)(this.get_y*rate)); 
			canvas.drawBitmap(tmp, 0, 0, null); 
			// Each scaled copy is released right after drawing.
			s.bit_free(tmp); 
			tmp=large(back3,max_x,heigh); 
			canvas.drawBitmap(tmp, 0, max_y-heigh, null);
			s.bit_free(tmp); 
			// The card layer is stretched add_y px taller than the screen.
			tmp2=large(g_card,max_x,max_y+add_y); 
			canvas.drawBitmap(tmp2, 0, 0, null); 
			this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 


	void repain5() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
 
			tmp2=large(g_card,max_x,max_y+add_y); 
				// Drawn at its own size, unscaled.
				canvas.drawBitmap(g_card, 0, 0, null); 
				this.draw_time(canvas); 
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 
	void repain4() 
	{ 
		SurfaceHolder surfaceHolder=holder; 
		try{ 
		canvas=surfaceHolder.lockCanvas(null); 
		synchronized (surfaceHolder) 
		{ 
			// Scaled to the screen without add_y.
			tmp2=large(g_card,max_x,max_y); 
			canvas.drawBitmap(tmp2, 0, 0, null); 
			this.draw_time(canvas);
		} 
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally 
		{ 
			if (canvas != null) 
			{ 
				surfaceHolder.unlockCanvasAndPost(canvas); 
			} 
		} 
	} 

	void init_gcard() 
	{ 
		this.back3=Bitmap.createBitmap(this.g_all,0,480,480,120); 
		// Snapshots are taken before canvas4 exists. Because they are scaled to a quarter, they
		// are separate bitmaps and keep the board image while the menu draws into g_all.
		back3=large(this.back3,max_x/4,heigh/4); 
		this.back2=Bitmap.createBitmap(this.g_all,this.view_x,this.view_y,240,this.get_y); 
 
		back2=large(this.back2,(int)(240*rate/4),(int)(get_y*rate/4)); 

		// Same bitmap as g_all, not a copy, so anything drawn through canvas4 lands in g_all.
		g_card=this.g_all; 
		canvas4=new Canvas(this.g_card); 

	} 

	void free_gcard() 
	{ 
		s.bit_free(back2);
		this.onMyDraw();
	} 

}
