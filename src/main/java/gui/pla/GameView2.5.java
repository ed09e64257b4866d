package gui.pla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
    // 1 = moving, 2 = attacking, 3 = choosing a skill target, 6 = busy, 11 = choosing the point for skill 34
    int act_now = 0;
    int team1 = 5;
    int team2 = 5;
    Monster M_now = null;
    Monster M_tar;
    Skill S_now;
    Skill[] skill;
    Paint paint = new Paint();
    Canvas canvas4;
    int[][] move, atk;
    int[][][] see;
    int[][] object;
    Monster[][] mon;
    int start_time;
    int player_num;
    int time_count;
    MonsterMessenger s;
    Lis lis;
    Bitmap card1, card2, tmp;
    Bitmap[] card;
    Bitmap[] monl;
    Bitmap g_atk;
    Bitmap g_card;

    void set_card1(Monster m1) {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        card1 = draw_card(m1, 125, 200);
    }

    void set_card2(Monster m1, Monster m2) {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        card1 = draw_card(m1, 125, 200);
        card2 = draw_card(m2, 125, 200);
    }

    void paint_card(Monster m1, Monster m2) {
        Paint paint = new Paint();

        set_card2(m1, m2);
        start_time = 0;
        for (int t = 50; t <= 50; t++) {
            g_card.eraseColor(0);
            if (t < 25) {
                paint.setARGB(255, 60, 60, 60);
                paint.setStyle(Paint.Style.FILL);
                tmp = large(card[2], 125 - t * 5, 200);
                canvas4.drawBitmap(tmp, (int) (80 + t * 2.5), 160, paint);
                canvas4.drawBitmap(tmp, (int) (300 + t * 2.5), 160, paint);
            } else {
                tmp = large(card1, (t - 25) * 5, 200);
                canvas4.drawBitmap(tmp, (int) (80 + (50 - t) * 2.5), 160, paint);
                tmp = large(card2, (t - 25) * 5, 200);
                canvas4.drawBitmap(tmp, (int) (300 + (50 - t) * 2.5), 160, paint);
            }
            repain3();
            wait(10);
        }
        act_now = 0;
    }

    void paint_card1() {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        canvas4.drawBitmap(card1, 190, 160, paint);
    }

    void paint_card2() {
        paint.setARGB(255, 255, 255, 255);
        g_card.eraseColor(0);
        canvas4.drawBitmap(card1, 80, 160, paint);
        canvas4.drawBitmap(card2, 300, 160, paint);
    }


    void paint_atk(Monster m1, Monster m2, boolean b) {
        int damage, cure;

        // these monsters strike first when the attacker is within their range
        if ((m2.M_num == 36 || m2.M_num == 53) && b) {
            int dis = DIS(m1.x, m2.x) + DIS(m1.y, m2.y);

            if (dis <= m2.range2 && dis >= m2.range1) {
                paint_atk(m2, m1, false);
                return;
            }
        }

        init_gcard();
        paint_card(m1, m2);
        prepare2(true);
        canvas4.drawBitmap(g_atk, 300, 160, paint);

        damage = set_damage(m1, m2, 0);
        repain3();wait(500);
        m2.hp = Math.max(0, m2.hp - damage);

        set_card2(m1, m2);
        paint_card2();
        draw_damage(true, damage);
        repain3();	wait(500);

        if (m1.check_buff(40) == 1) {
            cure = damage * 3 / 10;
            paint.setColor(Color.GREEN);
            paint.setTextSize(35);
            canvas4.drawText("+" + cure, 140, 260, paint);
            repain3();wait(500);
            m1.hp = Math.min(m1.hp_max, m1.hp + cure);
        }
        // counterattack when the target survives and the attacker is within its range
        if (m2.hp > 0) {
            int dis = DIS(m1.x, m2.x) + DIS(m1.y, m2.y);

            if (dis <= m2.range2 && dis >= m2.range1) {
                prepare2(false);
                canvas4.drawBitmap(g_atk, 80, 160, paint);

                damage = set_damage(m2, m1, 0);
                if (m1.M_num == 54)
                    damage = 0;
                repain3();wait(500);
                m1.hp = Math.max(0, m1.hp - damage);

                set_card2(m1, m2);
                paint_card2();
                draw_damage(false, damage);

                repain3();wait(500);
                if (m2.check_buff(40) == 1) {
                    cure = damage * 3 / 10;
                    paint.setColor(Color.GREEN);
                    paint.setTextSize(35);
                    canvas4.drawText("+" + cure, 360, 260, paint);
                    repain3();
                    wait(500);
                    m2.hp = Math.min(m2.hp_max, m2.hp + cure);
                }

                paint_card2();
                repain3();	wait(500);
                set_exp_fight(m2, m1);
            }
        }
        paint_card2();
        repain3();	wait(500);
        m1.M = true;
        m1.F = true;
        m1.S = true;

        set_exp_fight(m1, m2);
        free_gcard();
    }

    void draw_damage1(int damage) {
        paint.setColor(Color.RED);
        paint.setTextSize(35);
        canvas4.drawText("-" + damage, 280, 260, paint);
    }

    void draw_damage(boolean right, int damage) {
        paint.setColor(Color.RED);
        paint.setTextSize(35);
        String s = "-" + damage;
        if (damage == 0)
            s = "Miss";
        if (right)
            canvas4.drawText(s, 390, 260, paint);
        else
            canvas4.drawText(s, 170, 260, paint);
    }

    void draw_line(double x1, double y1, double x2, double y2, float r) {
        if (act_now < 100) {
            paint.setStrokeWidth((float) ((2 * r * 1.0f) + 1));
            canvas4.drawLine((int) x1, (int) y1, (int) x2, (int) y2, paint);
        }
    }

    Bitmap draw_card(Monster m1, int x, int y) {
        Bitmap b;
        String s3 = "";
        if (x <= 0) x = 1;
        if (y <= 0) y = 1;
        b = Bitmap.createBitmap(125, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(b);

        canvas3.drawBitmap(card[1], 0, 0, paint);
        paint.setARGB(255, 100, 100, 100);

        // portrait frame
        canvas3.drawRect(15, 25, 110, 120, paint);
        paint.setARGB(255, 255, 255, 255);
        canvas3.drawRect(20, 30, 105, 115, paint);
        tmp = large(monl[m1.M_num], 95, 95);
        canvas3.drawBitmap(tmp, 15, 25, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        canvas3.drawText("A:", 15, 175, paint);
        canvas3.drawText("D:", 67, 175, paint);
        if (m1.b_atk > 0)
            paint.setColor(Color.RED);
        else if (m1.b_atk < 0)
            paint.setColor(Color.GREEN);
        else {
            paint.setColor(Color.BLACK);
            s3 = "";
        }
        canvas3.drawText(m1.atk + m1.b_atk + s3, 32, 175, paint);
        if (m1.b_def > 0)
            paint.setColor(Color.RED);
        else if (m1.b_def < 0)
            paint.setColor(Color.GREEN);
        else
            paint.setColor(Color.BLACK);
        canvas3.drawText(m1.def + m1.b_def + s3, 87, 175, paint);

        // hp bar
        paint.setARGB(255, 200, 200, 200);
        canvas3.drawRect(10, 125, 115, 135, paint);
        paint.setColor(Color.RED);
        canvas3.drawRect(10, 125, m1.hp * 105 / m1.hp_max + 10, 135, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        String s2 = s.add_space("" + m1.hp, 3) + "/" + s.add_space("" + m1.hp_max, 3);
        canvas3.drawText(s2, 20, 150, paint);

        return large(b, x, y);
    }

    int set_damage(Monster m1, Monster m2, int ski) {
        int atk, def, damage;
        atk = m1.atk + m1.b_atk;
        def = m2.def + m2.b_def;
        if (m1.check_buff(2) == 1) {
            atk = (int) (atk * 1.3);
            m1.delete_buff(2);
        }
        if (m1.check_buff(37) == 1) {
            atk = atk * 2;
            m1.delete_buff(37);
        }
        if (ski == 75)
            damage = atk;
        else
            damage = Math.max(1, atk - def);
        return damage;
    }

    int set_damage2(int damage, Monster m1, Monster m2) {
        int x = m2.check_buff(50);
        int x2 = m1.check_buff(61);
        if (x > 0)
            damage -= x;
        if (x2 > 0)
            damage += x2;
        if (m1.star == 8)
            damage = (int) (damage * 1.2);
        if (m2.star == 9)
            damage = (int) (damage * 0.8);
        if (m2.check_buff(9) != -1)
            damage = damage * 7 / 10;
        return damage > 0 ? damage : 0;
    }

    void DR(double x, double y, double x2, double y2, Paint p) {
        canvas4.drawRect((int) x, (int) y, (int) x2, (int) y2, p);
    }

    void move(Monster m, int x, int y) {
        if (check_point(m, x, y)) {
            setRect();
            set_see();
            check_victory();
        } else {
            m.x = x;
            m.y = y;
            setRect();
            set_see();
        }
        setRect();
        set_see();
        act_now = 0;
    }

    void chose(int x, int y) {
        int i, j, k, t2;
        if (see[player_num][x][y] == 1 || see[player_num][x][y] == 3) {
            act_now = 0;
            M_now = null;
            repain();
            return;
        }


        if (act_now == 1) {
            if (move[x][y] == 0 || move[x][y] == 6) {
                lis.put("game/move/" + M_now.num + "/" + x + "/" + y);
                move(M_now, x, y);
                repain();
                return;
            }
        } else if (act_now == 2)
        {
            M_tar = null;
            atk_enem(x, y, M_now);
            if (M_tar != null && atk[x][y] == 2 && M_tar.owner != player_num) {
                act_now = 6;
                lis.put("game/attack/" + M_now.num + "/" + M_tar.num);
                paint_atk(M_now, M_tar, true);
                repain();

                check_victory();
                act_now = 0;
                return;
            }
        } else if (act_now == 3) {
            M_tar = null;
            Monster t;
            if (S_now.tar.equals("S") || S_now.tar.equals("R")) {
                t = M_now;
                atk_enem(x, y, M_now);
                if (t == M_tar) {
                    act_now = 6;

                    M_now.cd = 0;

                    if (M_now.M_num != 10 && M_now.M_num != 15)
                        lis.put("game/skill/" + M_now.num);
                    skill_self(M_now, S_now, true);

                    wait(500);
                    repain();

                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("O") || S_now.tar.equals("C")) {
                atk_enem(x, y, M_now);
                if (M_tar != null) {
                    if (S_now.Num == 34 && atk[x][y] == 2 && M_tar.owner == M_now.owner) {
                        draw_mon2();
                        act_now = 11;
                        paint_skill(M_tar, 4);
                        repain2();
                        return;
                    } else if (atk[x][y] == 2 && M_tar.owner == player_num) {
                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        act_now = 6;
                        M_now.cd = 0;

                        skill_cure(M_now, M_tar, S_now, true);
                        wait(500);
                        repain();

                        act_now = 0;
                    }
                    return;
                }
            } else if (S_now.tar.equals("E")) {
                atk_enem(x, y, M_now);
                {
                    if (M_tar != null && atk[x][y] == 2 && M_tar.owner != player_num) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        skill_tar(M_now, M_tar, S_now);

                        wait(500);
                        repain();

                        check_victory();
                        act_now = 0;

                        return;
                    }
                }
            } else if (S_now.tar.equals("A")) {
                if (atk_enem(x, y, M_now)) {
                    if (M_tar != null && atk[x][y] == 2) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num);
                        if (S_now.Num == 26)
                            skill_26(M_now, M_tar);
                        else if (S_now.Num == 72)
                            skill_72(M_now, M_tar);

                        add_exp(M_now, 12, true);

                        wait(500);
                        free_gcard();
                        repain();

                        act_now = 0;
                        return;
                    } else {
                        draw_mon2();
                        repain2();
                        return;
                    }
                }
            } else if (S_now.tar.equals("P")) {
                atk_enem(x, y, M_now);
                if (M_tar == null && atk[x][y] == 2 && check_obj(x, y)) {
                    act_now = 6;
                    M_now.cd = 0;

                    lis.put("game/skill/" + M_now.num + "/" + x + "/" + y);
                    skill_point(M_now, S_now, x, y, true);

                    wait(500);
                    repain();
                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("N")) {
                if (atk[x][y] == 2 && (x != M_now.x || y != M_now.y)) {
                    act_now = 6;
                    M_now.cd = 0;

                    if (S_now.Num == 28) {
                        lis.put("game/skill/" + M_now.num + "/" + x + "/" + y + "/0");
                        skill_28(M_now, x, y, 0);
                    } else if (S_now.Num == 65) {
                        lis.put("game/skill/" + M_now.num + "/" + x + "/" + y + "/1");
                        skill_28(M_now, x, y, 1);
                    }

                    free_gcard();
                    wait(500);
                    repain();
                    check_victory();

                    act_now = 0;
                    return;
                }
            } else if (S_now.tar.equals("L")) {
                atk_enem(x, y, M_now);
                if (M_tar != null) {
                    if (atk[x][y] == 2 && M_tar.owner != player_num && M_tar.hp <= M_now.hp * 8 / 10) {
                        act_now = 6;
                        M_now.cd = 0;

                        lis.put("game/skill/" + M_now.num + "/" + M_tar.num + "/0");
                        skill_special(M_now, M_tar, S_now);

                        wait(500);
                        repain();
                        check_victory();

                        act_now = 0;
                        return;
                    } else {
                        draw_mon2();
                        repain2();
                        return;
                    }
                }
            }
        } else if (act_now == 11) {
            Monster t = M_tar;
            M_tar = null;
            atk_enem(x, y, M_now);
            if (M_tar == null && atk[x][y] == 2 && check_obj(x, y)) {
                act_now = 6;
                M_now.cd = 0;

                M_tar = t;
                lis.put("game/skill/" + M_now.num + "/" + M_tar.num + "/" + x + "/" + y + "/");
                skill_34(M_now, M_tar, x, y);
                add_exp(M_now, 10, true);

                free_gcard();
                repain();

                act_now = 0;
                return;
            }
        } else if (act_now == 6) {
            return;
        }
        // select the living monster standing on the clicked cell, own team first
        for (k = 0; k < 2; k++) {
            j = (player_num + k) % 2;
            if (j == 0)
                t2 = team1;
            else
                t2 = team2;
            for (i = 0; i < t2; i++) {
                if (mon[j][i].x == x && mon[j][i].y == y && (mon[j][i].owner == player_num || mon[j][i].check_buff(2) != 1)) {
                    if (mon[j][i].hp == 0) continue;
                    M_now = mon[j][i];
                    act_now = 0;
                    if (M_now.owner == player_num || M_now.check_buff(3) == 1)
                        setRect();
                    repain();
                    return;
                }
            }
        }
        act_now = 0;
        M_now = null;
        repain();
    }

    void de(String s2[]) {
        if (s2[1].equals("next")) {
            next_turn();
            act_now = 0;
            time_count = 10;
        } else if (s2[1].equals("win")) {
            act_now = 0;
            repain();
            act_now = 6;
            init_gcard();
            win_game_online();
        } else if (s2[1].equals("map")) { // map
            int x = Integer.parseInt(s2[2]);
            int y = Integer.parseInt(s2[3]);
            int z = Integer.parseInt(s2[4]);
            if (!valid_point(x, y))
                return;
            object[x][y] = z;
        } else if (s2[1].equals("monster")) {
            int owner = (player_num + 1) % 2;
            int num = Integer.parseInt(s2[2]);
            int M_num = Integer.parseInt(s2[3]);
            int lv = Integer.parseInt(s2[4]);
            int star = Integer.parseInt(s2[5]);
            int exp = Integer.parseInt(s2[6]);
            if (num < 0 || num >= mon[owner].length || M_num < 0 || M_num >= s.basic.length)
                return;
            int x = mon[owner][num].x;
            int y = mon[owner][num].y;
            mon[owner][num] = new Monster(s.basic[M_num], owner, owner, lv);
            mon[owner][num].x = x;
            mon[owner][num].y = y;
            mon[owner][num].set_star(star);
            mon[owner][num].exp = exp;
            if (owner == 0)
                mon[owner][num].num = num;
            else
                mon[owner][num].num = num + 5;
        } else if (!s2[1].equals("repain")) {
            int num = Integer.parseInt(s2[2]);
            if (!valid_mon(num))
                return;
            if (num >= team1) M_now = mon[1][num - team1];
            else M_now = mon[0][num];
            if (s2[1].equals("move")) {
                int x = Integer.parseInt(s2[3]);
                int y = Integer.parseInt(s2[4]);
                if (!valid_point(x, y))
                    return;
                move(M_now, x, y);
                repain();
            } else if (s2[1].equals("attack")) {
                num = Integer.parseInt(s2[3]);
                if (!valid_mon(num))
                    return;
                act_now = 6;
                if (num >= team1) M_tar = mon[1][num - team1];
                else M_tar = mon[0][num];
                paint_atk(M_now, M_tar, true);
                act_now = 0;
                repain();
                check_victory();
            } else if (s2[1].equals("skill")) {
                int i = M_now.M_num;
                S_now = skill[M_now.M_num];
                int tmp = see[player_num][M_now.x][M_now.y];
                boolean b;
                if (tmp == 1 || tmp == 3)
                    b = false;
                else
                    b = true;
                act_now = 6;
                if (S_now.tar.equals("S") || S_now.tar.equals("R")) {
                    if (S_now.Num == 23 || S_now.Num == 47)
                        skill_self(M_now, S_now, true);
                    else if (S_now.Num == 10 || S_now.Num == 15) {
                        int[] c = new int[6];
                        for (int i1 = 0; i1 < 6; i1++)
                            c[i1] = Integer.parseInt(s2[i1 + 3]);
                        init_gcard();
                        skill_10(M_now, 0, c);
                    } else
                        skill_self(M_now, S_now, b);
                } else if (S_now.tar.equals("E")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_tar(M_now, M_tar, S_now);
                } else if (S_now.tar.equals("A")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    if (S_now.Num == 26) {
                        if (b || M_tar.owner != M_now.owner)
                            skill_26(M_now, M_tar);
                        else {
                            M_tar.add_buff(26, 8);
                            M_tar.use_buff();
                        }
                    } else if (S_now.Num == 72) {
                        if (b || M_tar.owner != M_now.owner)
                            skill_72(M_now, M_tar);
                        else {
                            M_tar.add_buff(71, 2);
                            M_tar.use_buff();
                        }
                    }
                } else if (S_now.tar.equals("P")) {
                    int x = Integer.parseInt(s2[3]);
                    int y = Integer.parseInt(s2[4]);
                    if (!valid_point(x, y)) {
                        act_now = 0;
                        return;
                    }
                    skill_point(M_now, S_now, x, y, b);
                } else if (S_now.tar.equals("N")) {
                    int x = Integer.parseInt(s2[3]);
                    int y = Integer.parseInt(s2[4]);
                    if (!valid_point(x, y)) {
                        act_now = 0;
                        return;
                    }
                    int low = Integer.parseInt(s2[5]);
                    if (S_now.Num == 28)
                        skill_28(M_now, x, y, 0);
                    else if (S_now.Num == 65)
                        skill_28(M_now, x, y, 1);
                } else if (S_now.tar.equals("L")) {
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_special(M_now, M_tar, S_now);
                } else if (S_now.tar.equals("C") || S_now.tar.equals("O")) {
                    if (S_now.Num == 34) {
                        num = Integer.parseInt(s2[3]);
                        if (!valid_mon(num)) {
                            act_now = 0;
                            return;
                        }
                        if (num >= team1) M_tar = mon[1][num - team1];
                        else M_tar = mon[0][num];
                        int x = Integer.parseInt(s2[4]);
                        int y = Integer.parseInt(s2[5]);
                        if (!valid_point(x, y)) {
                            act_now = 0;
                            return;
                        }
                        skill_34(M_now, M_tar, x, y);
                        free_gcard();
                        repain();
                        return;
                    }
                    num = Integer.parseInt(s2[3]);
                    if (!valid_mon(num)) {
                        act_now = 0;
                        return;
                    }
                    if (num >= team1) M_tar = mon[1][num - team1];
                    else M_tar = mon[0][num];
                    skill_cure(M_now, M_tar, S_now, b);
                }
                act_now = 0;
                wait(500);
                repain();
            }

        }
    }

    private boolean valid_mon(int num) {
        if (num < 0)
            return false;
        if (num >= team1)
            return num - team1 < mon[1].length;
        return num < mon[0].length;
    }

    private boolean valid_point(int x, int y) {
        return x >= 0 && x < object.length && y >= 0 && y < object[x].length;
    }



}
