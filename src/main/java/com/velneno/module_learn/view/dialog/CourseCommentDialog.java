package com.velneno.module_learn.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.AnimDialog;
import cn.pedant.SweetAlert.StringUtil;

import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_coremodel.event.VideoCommentAddEvent;
import com.velneno.module_learn.R;

import org.greenrobot.eventbus.EventBus;

public class CourseCommentDialog extends AnimDialog {

    private ImageView iv_course_comment_star1;
    private ImageView iv_course_comment_star2;
    private ImageView iv_course_comment_star3;
    private ImageView iv_course_comment_star4;
    private ImageView iv_course_comment_star5;
    private TextView tv_course_comment_rank;
    private EditText et_dialog_course_comment;
    private Button btn_dialog_course_comment_completed;

    private ImageView [] stars;

    private String [] ranks ={"","","","",""};
    private int rank  = 5;

    private String  courseId;

    private float star;

    public CourseCommentDialog(Context context, float star,  int alertType) {
        super(context, R.style.alert_dialog);
        this.star = star;
    }

    public CourseCommentDialog(Context context, int alertType) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_course_comment);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        //点星
        iv_course_comment_star1 = findViewById(R.id.iv_course_comment_star1);
        iv_course_comment_star2 = findViewById(R.id.iv_course_comment_star2);
        iv_course_comment_star3 = findViewById(R.id.iv_course_comment_star3);
        iv_course_comment_star4 = findViewById(R.id.iv_course_comment_star4);
        iv_course_comment_star5 = findViewById(R.id.iv_course_comment_star5);

        tv_course_comment_rank = findViewById(R.id.tv_course_comment_rank);   //评论等级分级提示文字描述


        //评论部分
        et_dialog_course_comment = findViewById(R.id.et_dialog_course_comment);
        btn_dialog_course_comment_completed = findViewById(R.id.btn_dialog_course_comment_completed);   //评论完成



        stars = new ImageView[]{iv_course_comment_star1,iv_course_comment_star2,iv_course_comment_star3,iv_course_comment_star4,iv_course_comment_star5};

        StarClickListener starListener = new StarClickListener();
        //添加绑定
        for (int i = 0; i < stars.length; i++) {
            stars[i].setTag(i);
            stars[i].setOnClickListener(starListener);
        }

        // 评论完成事件监听：提交评论
        btn_dialog_course_comment_completed.setOnClickListener(new SubmitButtonListener());
    }

    private class SubmitButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final String commentText = et_dialog_course_comment.getText().toString();
            // 输入校验：非空、长度不小于5、不含表情
            if (StringUtil.isBlank(commentText)) {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
            }
            if (commentText.length() < 5) {
                Toast.makeText(context, "评论字数不能小于5个", Toast.LENGTH_SHORT).show();
                return;
            }
            // 输入校验
            if (InputCheckUtils.isEmojiCharacter(commentText)) {
                Toast.makeText(context, "评论不能包含表情", Toast.LENGTH_SHORT).show();
                return;
            }

            // 发布评论
            EventBus.getDefault().post(new VideoCommentAddEvent(commentText, rank));
        }
    }

    /**
     * 星星点击监听器
     */
    private class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //获取到被点击的View的Tag
            int  level = (int) view.getTag();
            rank = level + 1;
            for (int i = 0; i < stars.length; i++) {
                if (i < level+1) {
                    stars[i].setImageResource(R.drawable.video_ic_star_full);
                }else {
                    stars[i].setImageResource(R.drawable.video_ic_star_none);
                }
            }

            //等级
            tv_course_comment_rank.setText(ranks[level]);
        }
    }
}
