/*
 * Shows the fixed-term investment screen: a three-page pager of FixFianceFragment lists under a
 * header of asset totals. The pager holds the fragments of type 1, 0 and 2 at pages 0, 1 and 2 and
 * opens on page 1. Tab clicks and page swipes both go through setViewPager, which records the page
 * in position_flag, highlights its tab and relabels the column headings. The date filter uses
 * position_flag to send its range to the fragment on screen. On start, sendHttp fetches the
 * totals, which onSuccess stores and doSomethings writes to the header; onSuccess acts only on
 * flag 1.
 */
package com.sytalix.finance.mine.fix;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.adapter.FragmentAdapter;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.mine.fix.fragment.FixFianceFragment;
import com.sytalix.finance.tools.DialogTool;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.TitleView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期理财
 *
 */
public class FixFianceActivity extends BaseActivity implements View.OnClickListener, HttpTool.HttpResult {
    LinearLayout ly_zr, ly_zc, ly_sy, ly_ing;
    TextView zr, zc, sy, ing, cyzc;
    View view_zr, view_zc, view_sy, view_ing;
    ViewPager viewPager;
    List<View> v_l;
    /**
     * Index of the page on screen, set only in setViewPager; the filter callback reads it to
     * choose a fragment.
     */
    private int position_flag;
    FixFianceFragment oneFm;
    TextView total, yglx;
    FixFianceFragment twoFm, threeFm, fourFm;
    ArrayList<Fragment> list = new ArrayList<Fragment>();
    String complete;//累计收益
    String raising;//预估利息
    String investHold;//持有资产
    //列表表头的四个文本
    TextView txt_one, txt_two, txt_three, txt_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_fix_fiance);
        findView();
        sendHttp();
        sendDotHttp();
    }

    private void findView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.activity_fix_fiance);
        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogTool.SelectDialog(FixFianceActivity.this, false, true, null,
                        new DialogTool.DialogCompleteWithDate() {

                            @Override
                            public void sucess(String startDate, String endTime, int position) {
                                // Each fragment is asked for its own type with the chosen dates,
                                // from offset 0 and up to 100 rows: page 0 is twoFm with type 1,
                                // page 1 oneFm with type 0, page 2 threeFm with type 2.
                                if (position_flag == 0) {
                                    twoFm.sendListHttp(0, 100, startDate, endTime, "1");
                                }
                                if (position_flag == 1) {
                                    oneFm.sendListHttp(0, 100, startDate, endTime, "0");
                                }
                                if (position_flag == 2) {
                                    threeFm.sendListHttp(0, 100, startDate, endTime, "2");
                                }

                            }
                        });

            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ly_zr = (LinearLayout) findViewById(R.id.ly_zr);
        ly_zc = (LinearLayout) findViewById(R.id.ly_zc);
        ly_sy = (LinearLayout) findViewById(R.id.ly_sy);
        ly_ing = (LinearLayout) findViewById(R.id.ly_ing);
        zr = (TextView) findViewById(R.id.zr);
        zc = (TextView) findViewById(R.id.zc);
        sy = (TextView) findViewById(R.id.sy);
        ing = (TextView) findViewById(R.id.ing);
        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_two = (TextView) findViewById(R.id.txt_two);
        txt_three = (TextView) findViewById(R.id.txt_three);
        txt_four = (TextView) findViewById(R.id.txt_four);
        total = (TextView) findViewById(R.id.total);
        yglx = (TextView) findViewById(R.id.yglx);
        cyzc = (TextView) findViewById(R.id.cyzc);
        view_zr = findViewById(R.id.view_zr);
        view_zc = findViewById(R.id.view_zc);
        view_sy = findViewById(R.id.view_sy);
        view_ing = findViewById(R.id.view_ing);
        // type is set on each fragment before it goes into the pager; the list order, not the
        // names, decides the page: twoFm at 0, oneFm at 1, threeFm at 2.
        oneFm = new FixFianceFragment();
        oneFm.type = "0";
        twoFm = new FixFianceFragment();
        twoFm.type = "1";
        threeFm = new FixFianceFragment();
        threeFm.type = "2";
        list.add(twoFm);
        list.add(oneFm);
        list.add(threeFm);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes go through the same setViewPager as tab clicks, keeping position_flag and
                // the highlight in step with the page shown.
                setViewPager(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the middle page, oneFm with type 0, the page the ly_ing tab stands for.
        viewPager.setCurrentItem(1);
        ly_zr.setOnClickListener(this);
        ly_ing.setOnClickListener(this);
        ly_zc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab sets the highlight and headings first, then moves the pager; ly_zr, ly_ing and
        // ly_zc map to pages 0, 1 and 2.
        if (id == R.id.ly_zr) {
            setViewPager(0);
            viewPager.setCurrentItem(0);
        } else if (id == R.id.ly_ing) {
            setViewPager(1);
            viewPager.setCurrentItem(1);
        } else if (id == R.id.ly_zc) {
            setViewPager(2);
            viewPager.setCurrentItem(2);
        }
    }

    private void sendDotHttp() {
        FormEncodingBuilder fb = new FormEncodingBuilder();
        fb.add("token", app.getToken());
        fb.add("type", "0");
        // Sent with flag 10, which onSuccess does not act on.
        HttpTool.sendHttp(this, 10, G.address + G.mine_dot, fb, this);
    }

    /**
     * 总资产一类
     */
    private void sendHttp() {
        FormEncodingBuilder fb = new FormEncodingBuilder();
        fb.add("token", app.getToken());
        // Flag 1 marks this reply for onSuccess; the 加载中 text goes to HttpTool with the request.
        HttpTool.sendHttp(this, 1, "加载中", G.address + G.regularTotal, fb,
                this);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(int flag, String body) {
        // The three totals are kept in fields and written to the views in doSomethings through
        // handler message 1.
        if (flag == 1) {
            complete = GsonTool.getValue(body, "complete");
            raising = GsonTool.getValue(body, "raising");
            investHold = GsonTool.getValue(body, "investHold");
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void doSomethings(Message mes) {
        super.doSomethings(mes);
        if (mes.what == 1) {
            // complete is shown as received, while the other two amounts get the 元 suffix.
            total.setText(complete);
            yglx.setText(raising + "元");
            cyzc.setText(investHold + "元");
        }
    }

    /**
     * Greys all four tabs and their underline views, then colours the tab for position red with
     * the app_title underline; 1 lights ing, 0 lights zr and 2 lights zc.
     */
    private void setViewPager(int position) {
        position_flag = position;
        setName(position);
        zr.setTextColor(Color.rgb(149, 149, 149));
        view_zr.setBackgroundResource(R.color.app_color_er);
        zc.setTextColor(Color.rgb(149, 149, 149));
        view_zc.setBackgroundResource(R.color.app_color_er);
        sy.setTextColor(Color.rgb(149, 149, 149));
        view_sy.setBackgroundResource(R.color.app_color_er);
        ing.setTextColor(Color.rgb(149, 149, 149));
        view_ing.setBackgroundResource(R.color.app_color_er);
        if (position == 1) {
            ing.setTextColor(Color.rgb(241, 78, 79));
            view_ing.setBackgroundResource(R.color.app_title);
        }
        if (position == 0) {
            zr.setTextColor(Color.rgb(241, 78, 79));
            view_zr.setBackgroundResource(R.color.app_title);
        }
        if (position == 2) {
            zc.setTextColor(Color.rgb(241, 78, 79));
            view_zc.setBackgroundResource(R.color.app_title);
        }

    }

    /**
     * Only txt_one stays the same across pages; page 0 shows rate, amount and purchase time, page
     * 1 amount, expected return and days left, page 2 amount, earned return and settlement date.
     * Any other position leaves the headings unchanged.
     */
    private void setName(int position) {
        switch (position) {
            case 0:
                txt_one.setText("产品名称");
                txt_two.setText("年化收益");
                txt_three.setText("投资额度(元)");
                txt_four.setText("购买时间");
                break;
            case 1:
                txt_one.setText("产品名称");
                txt_four.setText("剩余天数");
                txt_two.setText("投资额度(元)");
                txt_three.setText("预期收益(元)");
                break;
            case 2:
                txt_one.setText("产品名称");
                txt_two.setText("投资额度");
                txt_three.setText("赚取收益");
                txt_four.setText("结清日期");
                break;
        }
    }
}
