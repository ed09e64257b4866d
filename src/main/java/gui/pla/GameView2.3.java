package gui.pla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A surface view for a w_m by h_m board. Side 1 (mon[1], see[1], move_remain[1]) is played by the
 * AI, and player_num selects whose view is drawn.
 */
public class GameView2 extends SurfaceView implements SurfaceHolder.Callback{
    Canvas canvas2;

    Bitmap[] inter;
    Bitmap[] monl;
    Bitmap tmp;

    int w_m=9;
    int h_m=9;
    int span=45;

    int[] move_remain=new int[2];
    int act_now=0;

    int team1=5;
    int team2=5;

    Monster M_now=null;
    Monster M_tar;

    Skill_point[] S_P=new Skill_point[30];

    int[][] move;
    int[][][] see;

    int[] a;
    int[] b;

    Monster[][] mon;

    int player_num;

    MonsterMessenger s;
    Skill[] skill;
    Player player;

    protected void onMyDraw(){
        Paint paint=new Paint();
        canvas2.drawColor(Color.GRAY);
        draw_back();
        int i,j;
        for(i=0;i<w_m;i++){
            for(j=0;j<h_m;j++){
                paint.setARGB(255,255,255,255);
                paint.setStyle(Paint.Style.STROKE);
                // Cells are span pixels wide with a 1-pixel gap, offset by 20. For example, column
                // 2 starts at 2*46+20=112.
                canvas2.drawRect((span+1)*j+20,(span+1)*i+20,(span+1)*j+20+span,(span+1)*i+20+span,paint);
            }
        }
        paint_see();
        for(i=0;i<team1+team2;i++){
            // Only skill points owned by the viewing player are drawn. Points with owner -1 are
            // skipped. The loop needs a non-null S_P entry for every index below team1+team2.
            if(S_P[i].owner!=-1){
                if(S_P[i].owner!=player_num) continue;
                int x,y;
                x=S_P[i].x;
                y=S_P[i].y;
                // Cells whose see value is 1 or 3 for the viewer are not drawn.
                if(see[player_num][x][y]==1||see[player_num][x][y]==3) continue;
                paint=S_P[i].get_paint();
                RectF rf1=new RectF(S_P[i].x*(span+1)+30,S_P[i].y*(span+1)+30,S_P[i].x*(span+1)+55,S_P[i].y*(span+1)+55);
                canvas2.drawOval(rf1,paint);
                paint.setColor(Color.BLACK);
                RectF rf11=new RectF(S_P[i].x*(span+1)+35,S_P[i].y*(span+1)+35,S_P[i].x*(span+1)+50,S_P[i].y*(span+1)+50);
                canvas2.drawOval(rf11,paint);
            }
        }
        for(j=0;j<2;j++){
            int t2;
            if(j==0) t2=team1;
            else t2=team2;
            for(i=0;i<t2;i++){
                int x,y;
                x=mon[j][i].x;
                y=mon[j][i].y;
                if(see[player_num][x][y]==1||see[player_num][x][y]==3) continue;
                if(mon[j][i].hp==0) continue;
                tmp=large(monl[mon[j][i].M_num],45,45);
                paint.setStyle(Paint.Style.FILL);
                // A unit with buff 2 is drawn translucent to its owner and not drawn at all for
                // the other side.
                if(mon[j][i].check_buff(2)==1){
                    if(mon[j][i].owner!=player_num) continue;
                    paint.setARGB(100,200,200,200);
                    canvas2.drawBitmap(tmp,mon[j][i].x*(span+1)+20,mon[j][i].y*(span+1)+20,paint);
                }
                else{
                    canvas2.drawBitmap(tmp,mon[j][i].x*(span+1)+20,mon[j][i].y*(span+1)+20,null);
                }
                paint.setTextSize(15);
                // Marker colour: magenta for buff 3, otherwise blue for owner 0 and red for
                // everyone else.
                if(mon[j][i].check_buff(3)==1){
                    paint.setARGB(255,255,0,255);
                }
                else if(mon[j][i].owner==0){
                    paint.setColor(Color.BLUE);
                }
                else{
                    paint.setColor(Color.RED);
                }
                RectF rf1=new RectF(mon[j][i].x*(span+1)+40,mon[j][i].y*(span+1)+40,mon[j][i].x*(span+1)+65,mon[j][i].y*(span+1)+65);
                canvas2.drawOval(rf1,paint);
                paint.setColor(Color.WHITE);
                // The hp is padded to a width of 3 by add_space2 so the numbers line up inside the
                // marker.
                String t=s.add_space2(String.valueOf(mon[j][i].hp),3);
                canvas2.drawText(t,mon[j][i].x*(span+1)+40,mon[j][i].y*(span+1)+58,paint);
            }
        }

        draw_back2();

        // Nine rows end at 9*46+20=434, so the panel at y=480 sits below the board.
        canvas2.drawBitmap(inter[1],0,480,null);

        if(M_now!=null&&(M_now.owner==player_num||(see[player_num][M_now.x][M_now.y]!=1&&see[player_num][M_now.x][M_now.y]!=3))){
            paint.setARGB(255,200,50,200);
            paint.setStyle(Paint.Style.FILL);
            draw_mon();
            // Actions are offered only while act_now is 0, and only for the viewer's own unit or
            // one with buff 3.
            if(act_now==0&&(M_now.owner==player_num||M_now.check_buff(3)==1)){
                paint_action(M_now.x,M_now.y);
            }
        }
    }

    void AI_Fight2(int hope_fight){
        int i,j,k,t;
        int[][] hope=new int[team1][team2];
        for(i=0;i<team1;i++){
            for(j=0;j<team2;j++){
                // The starting score is at most hope_fight-1, so it never passes the ">
                // hope_fight" test below. Pairs left at this value are never chosen. For example,
                // hope_fight=2 gives 0 and hope_fight=-3 gives -4.
                hope[i][j]=Math.min(0,hope_fight-1);
            }
        }

        for(i=0;i<team1;i++){
            Monster player=mon[0][i];
            if(mon[0][i].hp==0) continue;
            if(player.check_buff(2)==1) continue;
            // Player units with buff 2, and those on cells whose see[1] value is 1 or 3, are never
            // scored as targets.
            if(see[1][player.x][player.y]==1||see[1][player.x][player.y]==3) continue;

            for(j=0;j<team2;j++){
                Monster AI=mon[1][j];
                if(mon[1][j].hp==0) continue;
                if(mon[1][j].F) continue;
                // The reach test is Manhattan distance against move plus range2.
                if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+AI.range2){
                    // The score is the damage the AI unit would deal, minus the counter damage
                    // when the player's range1..range2 band covers AI.range2, the distance the AI
                    // prefers to strike from. For example, atk 10+2 against def 4 gives 8, and a
                    // counter of 9 against def 3 takes off 6, so the score is 2.
                    hope[i][j]=AI.atk+AI.atk_up-player.def-player.def_up;
                    if(player.range1<=AI.range2&&player.range2>=AI.range2){
                        hope[i][j]=hope[i][j]-(player.atk+player.atk_up-AI.def-AI.def_up);
                    }
                }
            }
        }
        
        for(i=0;i<team2;i++){
            boolean found=false;
            if(mon[1][i].hp==0) continue;
            if(mon[1][i].check_buff(3)==1) continue;
            if(mon[1][i].F) continue;
            M_now=mon[1][i];
            int start=(int)(Math.random()*100);
            for(t=0;t<team1;t++){
                // The random start rotates which targets are tried first.
                j=(t+start)%team1;
                if(hope[j][i]>hope_fight){
                    Monster AI=mon[1][i];
                    Monster player=mon[0][j];
                    M_now=AI;
                    M_tar=player;
                    set_move(mon[1][i]);
                    // find_move only accepts cells whose move value is 0 or 6. Zeroing the unit's
                    // own cell lets "stay where you are" count as a valid destination.
                    move[AI.x][AI.y]=0;
                    int r=AI.range2;
                    // Distances are tried from range2 down to range1, so the AI strikes from as
                    // far away as its range allows.
                    for(k=r;k>=AI.range1;k--) {
                        if(find_move(AI,player,k)){
                            found=true;
                            break;
                        }
                    }
                    // If moving left the unit marked F or at 0 hp, it stops here without
                    // attacking.
                    if(AI.F) break;
                    if(mon[1][i].hp==0) break;
                    if(found){
                        AI.F=true;
                        AI.S=true;
                        set_view(M_now);
                        paint_atk(AI,player,true);
                        move_remain[1]-=1;
                        // Once the target is dead, its whole row is reset to the never-chosen
                        // value so no later unit picks it.
                        if(M_tar.hp==0){
                            for(k=0;k<team2;k++){
                                hope[j][k]=Math.min(0,hope_fight-1);
                            }
                        }
                        break;
                    }
                }
            }
            // Without a planned attack, a negative hope_fight still lets the unit hit any
            // reachable enemy from where it stands.
            if(!found&&hope_fight<0){
                Monster AI=M_now;
                for(k=AI.range2;k>=AI.range1;k--){
                    t=check_atk(AI,k);
                    if(t!=-1){
                        Monster player=mon[0][t];
                        AI.F=true;
                        AI.S=true;
                        set_view(M_now);
                        paint_atk(AI,player,true);
                        move_remain[1]-=1;
                        if(mon[0][t].hp==0){
                            for(k=0;k<team2;k++){
                                hope[t][k]=Math.min(0,hope_fight-1);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    void AI_Skill(){
        int i,j,k,t;
        int[] skill_use=new int[team2];
        int[] tar=new int[team2];
        int[] cure=new int[Math.max(team1, team2)];
        for(i=0;i<team2;i++) {
            // A skill is considered only for a living unit whose cd equals cd_max, whose S is
            // unset, and which lacks buff 3.
            if(mon[1][i].hp<=0) skill_use[i]=0;
            else if(mon[1][i].cd!=mon[1][i].cd_max) skill_use[i]=0;
            else if(mon[1][i].S) skill_use[i]=0;
            else if(mon[1][i].check_buff(3)==1) skill_use[i]=0;
            else{
                Monster AI=mon[1][i];
                Skill skill=this.skill[AI.M_num];
                if(this.skill[AI.M_num].tar.equals("S")){
                    skill_use[i]=1;
                }
                else if(this.skill[AI.M_num].tar.equals("E")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    for(j=start;j<team1+start;j++){
                        t=j%team1;
                        Monster player=mon[0][t];
                        if(player.check_buff(2)==1) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                if(see[1][AI.x][AI.y]==1||see[1][AI.x][AI.y]==3) continue;
                                skill_use[i]=2;
                                tar[i]=t;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("R")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    int sum=0;
                    for(j=0;j<team1;j++){
                        int D=DIS(AI.x,mon[0][j].x)+DIS(AI.y,mon[0][j].y);
                        if(mon[0][j].hp>0&&D<=ski_now.range) sum=sum+1;
                    }
                    // An "R" skill with two or more living enemies already inside its range is
                    // used in place (code 6). Otherwise it falls back to a single reachable enemy
                    // (code 5).
                    if(sum>=2) skill_use[i]=6;
                    if(skill_use[i]==6) continue;
                    for(j=start;j<team1+start;j++){
                        t=j%team1;
                        Monster player=mon[0][t];
                        if(player.check_buff(2)==1) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                if(see[1][AI.x][AI.y]==1||see[1][AI.x][AI.y]==3) continue;
                                skill_use[i]=5;
                                tar[i]=t;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("O")){
                    Skill ski_now=this.skill[AI.M_num];
                    for(j=0;j<team2;j++){
                        Monster player=mon[1][j];
                        if(player.hp==player.hp_max) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                // "O" heals the ally missing the most hp among those reachable
                                // after moving.
                                cure[j]=player.hp_max-player.hp;
                                skill_use[i]=3;
                            }
                        }
                    }
                    if(skill_use[i]==3){
                        tar[i]=0;
                        for(j=0;j<team2;j++){
                            if(cure[j]>cure[tar[i]]){
                                tar[i]=j;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("C")){
                    Skill ski_now=this.skill[AI.M_num];
                    int start=(int)(Math.random()*100);
                    for(j=start;j<team2+start;j++){
                        t=(start+j)%team2;
                        Monster player=mon[1][t];
                        if(player.check_buff(AI.M_num)!=-1) continue;
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=AI.move+ski_now.range){
                            if(player.hp>0){
                                tar[i]=t;
                                skill_use[i]=7;
                                break;
                            }
                        }
                    }
                }
                else if(this.skill[AI.M_num].tar.equals("P")){
                    Skill ski_now=this.skill[AI.M_num];
                    for(j=0;j<team1;j++){
                        Monster player=mon[0][j];
                        if(DIS(AI.x,player.x)+DIS(AI.y,player.y)<=ski_now.range){
                            if(player.hp>0){
                                cure[j]=player.hp;
                                skill_use[i]=4;
                                tar[i]=j;
                            }
                        }
                    }
                    if(skill_use[i]==4){
                        for(j=0;j<team1;j++){
                            // "P" picks the lowest-hp enemy in range without moving. Entries of 0
                            // are ignored.
                            if(cure[j]<cure[tar[i]]&&cure[j]!=0){
                                tar[i]=j;
                            }
                        }
                    }
                }
                else{
                    skill_use[i]=0;
                }
            }
        }
        int start=(int)(Math.random()*100);
        // Units act in a rotated order that starts at a random index.
        for(i=start;i<team2+start;i++){
            t=i%team2;
            Monster AI=mon[1][t];
            M_now=AI;
            Skill ski_now=this.skill[AI.M_num];
            int x,y;
            // The position is captured before any movement, so visibility is judged on the
            // caster's starting cell.
            x=M_now.x;
            y=M_now.y;
            if(skill_use[t]==1&&move_remain[1]>=ski_now.cost){
                M_now=AI;
                set_view(M_now);
                // Setting cd to 0 starts the cooldown again, because a skill is only planned when
                // cd equals cd_max.
                AI.cd=0;
                move_remain[1]-=ski_now.cost;
                if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                    skill_self(AI,ski_now,true);
                }
                else{	
                    skill_self(AI,ski_now,false);
                }
            }
            else if(skill_use[t]==2&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[0][tar[t]];
                if(player.hp!=0){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    // When S is already set, the unit skips this skill and keeps its cost and
                    // cooldown.
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        repain();
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        repain();
                        skill_tar(AI,player,ski_now);
                    }
                    else{
                        for(k=AI.range2;k>=AI.range1;k--){
                            int t2=check_atk(AI,k);
                            if(t2!=-1){
                                found=true;
                                player=mon[0][t2];
                                break;
                            }
                        }
                        if(found){
                            M_now=AI;
                            repain();
                            AI.cd=0;
                            move_remain[1]-=ski_now.cost;
                            repain();
                            skill_tar(AI,player,ski_now);	
                        }
                        // S is set whether or not the fallback found a target, so the unit ends
                        // its skill step either way.
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==3&&move_remain[1]>=ski_now.cost){
                boolean found=false;		
                Monster player=mon[1][tar[t]];
                if(player.hp!=player.hp_max){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        repain();
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        set_view(M_now);
                        if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                            skill_cure(AI,player,ski_now,true);
                        }
                        else{
                            skill_cure(AI,player,ski_now,false);
                        }
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==4&&move_remain[1]>=ski_now.cost){
                int[] dirX=new int[4];
                dirX[0]=0;
                dirX[1]=1;
                dirX[2]=0;
                dirX[3]=-1;
                int[] dirY=new int[4];
                dirY[0]=1;
                dirY[1]=0;
                dirY[2]=-1;
                dirY[3]=0;
                Monster player=mon[0][tar[t]];
                // The returned index selects a neighbour of the target through the dirX/dirY
                // tables below. Both tables must keep the same order as in find_skill_point.
                int num=find_skill_point(AI,player,ski_now.range);
                if(AI.S) continue;
                if(num==-1) break;
                M_now=AI;
                set_view(M_now);
                M_tar=player;
                repain();
                AI.cd=0;
                move_remain[1]-=ski_now.cost;
                if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){					
                    skill_point(AI,ski_now,player.x+dirX[num],player.y+dirY[num],true);
                }
                else{
                    skill_point(AI,ski_now,player.x+dirX[num],player.y+dirY[num],false);
                }
            }
            else if(skill_use[t]==5&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[0][tar[t]];
                if(player.hp!=0){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=1;j<=ski_now.range;j++){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    set_view(M_now);
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        skill_self(AI,ski_now,true);
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
            else if(skill_use[t]==6&&move_remain[1]>=ski_now.cost){
                M_now=AI;
                set_view(M_now);
                skill_self(AI,ski_now,true);
            }
            else if(skill_use[t]==7&&move_remain[1]>=ski_now.cost){
                boolean found=false;
                Monster player=mon[1][tar[t]];
                if(player.check_buff(AI.M_num)==-1){
                    M_now=AI;
                    M_tar=player;
                    set_move(AI);
                    move[AI.x][AI.y]=0;
                    for(j=ski_now.range;j>=1;j--){
                        if(find_move(AI,player,j)){
                            found=true;
                            break;
                        }
                    }
                    repain();
                    if(AI.S) continue;
                    if(found){
                        M_now=AI;
                        set_view(M_now);
                        AI.cd=0;
                        move_remain[1]-=ski_now.cost;
                        if(see[player_num][x][y]!=1&&see[player_num][x][y]!=3){	
                            skill_cure(AI,player,ski_now,true);
                        }
                        else{
                            skill_cure(AI,player,ski_now,false);
                        }
                    }
                    else{
                        AI.S=true;
                    }
                }
            }
        }
    }

    void AI_move(){
        int i,j;
        int[] dirX=new int[4];
        dirX[0]=0;
        dirX[1]=1;
        dirX[2]=0;
        dirX[3]=-1;
        int[] dirY=new int[4];
        dirY[0]=1;
        dirY[1]=0;
        dirY[2]=-1;
        dirY[3]=0;

        for(i=0;i<team2;i++){
            if(mon[1][i].hp==0) continue;
            if(mon[1][i].F&&mon[1][i].S) continue;
            boolean boo=false;			
            M_now=mon[1][i];
            for(j=0;j<4;j++){
                int x1=M_now.x+dirX[j];
                int y1=M_now.y+dirY[j];
                // A unit that has a neighbour passing check_obj while failing the team-2
                // check_same_point stays put. Only otherwise does it try one random step.
                if(check_obj(x1,y1)&&!check_same_point(x1,y1,team2,1)){
                    boo=true;
                    break;
                }
            }
            if(boo) continue;
            int r1=(int)(Math.random()*4);
            int x1=M_now.x+dirX[r1];
            int y1=M_now.y+dirY[r1];
            if(check_obj(x1,y1)&&check_same_point(x1,y1,team1,0)&&check_same_point(x1,y1,team2,1)) {
                move(mon[1][i],x1,y1);
                repain();
            }
            // The view is refreshed after every unit, whether or not it moved.
            set_view(M_now);
        }
    }

    int find_skill_point(Monster m1,Monster m2,int r){
        int[] dirX=new int[4];
        dirX[0]=0;
        dirX[1]=1;
        dirX[2]=0;
        dirX[3]=-1;
        int[] dirY=new int[4];
        dirY[0]=1;
        dirY[1]=0;
        dirY[2]=-1;
        dirY[3]=0;
        int x1,y1,x2,y2,d;
        x1=m1.x;
        y1=m1.y;
        int start=(int)(Math.random()*4);
        for(int i=0;i<4;i++){
            // The random start only changes which free neighbour wins. Index 0 is +y, 1 is +x, 2
            // is -y and 3 is -x.
            int t=(start+i)%4;
            x2=m2.x+dirX[t];
            y2=m2.y+dirY[t];
            if(check_obj(x2,y2)){
                d=DIS(x1,x2)+DIS(y1,y2);
                if(d<=r){
                    boolean boo;
                    // The cell is accepted only when both check_same_point calls pass, one for
                    // each team.
                    if(check_same_point(x2,y2,team1,0)&&check_same_point(x2,y2,team2,1)) boo=true;
                    else boo=false;
                    if(boo){
                        return t;
                    }
                }
            }
        }
        return -1;
    }

    void skill_point(Monster m,Skill S_now,int x,int y,boolean visible){
        init_gcard();
        if(visible){
            // These calls act on M_now, not on m, so callers must set M_now to the caster first.
            if(S_now.Num==4) skill_4(M_now,x,y);
            else if(S_now.Num==7) skill_7(M_now,x,y);
            else if(S_now.Num==16) skill_16(M_now,x,y);
            else if(S_now.Num==51) skill_4(M_now,x,y);
            else if(S_now.Num==71) skill_71(M_now,x,y);
        }
        else{
            // When the caster is hidden, skills 7, 16 and 71 place their Skill_point directly in
            // the caster's num slot without animation. For example, real_lv 2 gives a last
            // argument of 7 for skill 7 and 10 for skills 16 and 71.
            if(S_now.Num==4) skill_4(M_now,x,y);
            else if(S_now.Num==7) S_P[M_now.num]=new Skill_point(x,y,7,M_now.owner,M_now.real_lv*2+3);
            else if(S_now.Num==16) S_P[M_now.num]=new Skill_point(x,y,16,M_now.owner,M_now.real_lv*3+4);
            else if(S_now.Num==51) skill_4(M_now,x,y);
            else if(S_now.Num==71) S_P[M_now.num]=new Skill_point(x,y,71,M_now.owner,M_now.real_lv*3+4);
        }
        // The 12 experience points are granted whether or not the skill was shown.
        add_exp(M_now,12,visible);
        free_gcard();
    }

    boolean find_move(Monster m1,Monster m2,int r){
        int t=(int)(Math.random()*h_m);
        for(int i=0;i<h_m;i++){
            for(int j=0;j<w_m;j++){
                // Cells are scanned row by row from the top-left corner. The first reachable cell
                // at exactly distance r from m2 is used, so ties always go to the lowest y, then
                // the lowest x.
                if(move[j][i]==0||move[j][i]==6){
                    if(DIS(m2.x,j)+DIS(m2.y,i)==r){
                        // A target on a cell whose see[1] value is 1 or 3 never produces a move.
                        if(see[1][m2.x][m2.y]==1||see[1][m2.x][m2.y]==3) continue;
                        move(m1,j,i);
                        repain();
                        m1.M=true;
                        return true;
                    }					
                }
            }
        }
        return false;
    }

    int check_atk(Monster m1,int r){
        int t=-1;
        int start=(int)(Math.random()*team1);
        // The search starts at a random index and wraps around, so ties between enemies at the
        // same distance are broken at random.
        for(int i=start;i<team1+start;i++){
            t=i%team1;
            Monster m2=mon[0][t];
            if(m2.hp<=0) continue;
            // Only an exact distance of r counts. The callers loop r over range1..range2
            // themselves.
            if(DIS(m2.x,m1.x)+DIS(m2.y,m1.y)==r){
                if(see[1][m2.x][m2.y]==1||see[1][m2.x][m2.y]==3) continue;
                return t;
            }
        }
        return -1;
    }
}
