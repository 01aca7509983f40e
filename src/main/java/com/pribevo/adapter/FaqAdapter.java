/*
 * Lists FAQ entries read from two string-array resources and paired by index, the question and the
 * answer at the same position. The rows are bound with a cached holder and get a colour marker
 * that repeats every three rows. The row count comes from the questions array alone.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneno.korean.R;

public class FaqAdapter extends BaseAdapter {
	protected Activity context;
	LayoutInflater layoutInflater;
	String[] faqQuestions;
	String[] faqAnswers;
	
	public static class ViewHolder{
		TextView faqQuestion;
		TextView faqAnswer;
		TextView topSpace;
		TextView bottomSpace;
		TextView faqColor;
	}
	
	public FaqAdapter(Activity context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// The arrays are loaded once at construction, so changing them later needs a new adapter.
		faqQuestions = context.getResources().getStringArray(R.array.questions);
		faqAnswers = context.getResources().getStringArray(R.array.answers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.faq_list_item, null);
			viewHolder.faqColor = (TextView)convertView.findViewById(R.id.faqColor);
			viewHolder.faqAnswer = (TextView)convertView.findViewById(R.id.faqAnswer);
			viewHolder.faqQuestion = (TextView)convertView.findViewById(R.id.faqQuestion);
			viewHolder.topSpace = (TextView)convertView.findViewById(R.id.topSpace);
			viewHolder.bottomSpace = (TextView)convertView.findViewById(R.id.bottomSpace);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if(position == faqQuestions.length - 1){
		}
		// cycle the colour marker through three colours
		int n = position % 3;
		switch (n) {
		case 0:
			viewHolder.faqColor.setBackgroundResource(R.drawable.faq_color_green);
			break;
		case 1:
			viewHolder.faqColor.setBackgroundResource(R.drawable.faq_color_yellow);
			break;
		case 2:
			viewHolder.faqColor.setBackgroundResource(R.drawable.faq_color_purple);
			break;
			
		// Positions are never negative, so n is always 0, 1 or 2 and this case is never reached.
		default:
			break;
		}
		viewHolder.faqQuestion.setText(faqQuestions[position]);
		// The answers array must have at least as many entries as questions, since getCount only
		// checks the questions.
		viewHolder.faqAnswer.setText(faqAnswers[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return faqQuestions.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the question text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
