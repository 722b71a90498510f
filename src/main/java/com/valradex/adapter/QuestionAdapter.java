/*
 * Builds the rows of a refreshable list of questions, choosing one of three row layouts by each
 * question's reply count: no reply, one reply, or two replies shown. getItemViewType and
 * getViewTypeCount tell the list which layout a position needs, and getView inflates or reuses
 * that layout through a ViewHolder. It then binds the question text, time and reply count, plus
 * name, title, hospital, reply text and icon for each shown reply. Doctor icons load through a
 * shared AsyncImageLoader and are matched back to their ImageView by tag. Clicking a reply row
 * opens one of two screens depending on `from`, and clicking an icon opens a doctor page in
 * MyBrowserActivity.
 */
package com.valradex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valradex.ChatNowActivity;
import com.valradex.MyBrowserActivity;
import com.valradex.R;
import com.valradex.ReplyChatHistory;
import com.valradex.cache.AsyncImageLoader;
import com.valradex.data.DataCenter;
import com.valradex.model.Question;
import com.valradex.model.QuestionList;
import com.valradex.model.Reply;
import com.valradex.utils.common.CommonUtils;
import com.valradex.views.RefreshableListView;

import java.util.List;

/**
 * Reads all row data straight from questionList on every call, so the list it holds must stay the
 * one the list view was last notified about.
 */
public class QuestionAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Searched by tag when a downloaded icon arrives, so the image reaches whichever row now shows
	 * that reply.
	 */
	private RefreshableListView mListView;
	/**
	 * One loader per adapter, so every row draws on the same loader and its cache.
	 */
	private AsyncImageLoader asyncImageLoader;

	/**
	 * The list needs view types numbered from 0 up to getViewTypeCount() - 1; these three values
	 * fill exactly that range.
	 */
	private static final int TYPE_NO_REPLY = 0;
	private static final int TYPE_ONE_REPLY = 1;
	private static final int TYPE_TWO_REPLY = 2;
	private static final int TYPE_MAX_COUNT = TYPE_TWO_REPLY + 1;
	private QuestionList questionList;
	private List<Question> msg;
	/**
	 * A value of 1 makes a reply-row click open ReplyChatHistory and 0 makes it open
	 * ChatNowActivity; any other value leaves reply-row clicks doing nothing.
	 */
	private int from; //标记是从哪个页面跳转
	
	public QuestionAdapter(Context context,QuestionList questionList,RefreshableListView mListView,int from){
		mInflater=LayoutInflater.from(context);
		this.context = context;
		this.questionList = questionList;
		this.mListView = mListView;
		this.from = from;
		asyncImageLoader = new AsyncImageLoader();
	}
	
	@Override
	public int getCount() {
		// Counts the questions directly, so questionList and its message list must be non-null
		// before the list asks for a count.
		return questionList.getMsg().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing into it.
		if (questionList!=null && questionList.getMsg().size()>0) {
			return questionList.getMsg().get(position);
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The reply count alone picks the layout: 0 and 1 map to their own types, and anything
		// else, such as 5 or a negative count, falls to the two-reply layout, which shows only the
		// first two replies.
		int rcount = questionList.getMsg().get(position).getRcount();
		switch (rcount) {
		case 0:
			return TYPE_NO_REPLY;
		case 1:
			return TYPE_ONE_REPLY;
		case 2:
			return TYPE_TWO_REPLY;
		default:
			return TYPE_TWO_REPLY;
		}
	}
	 
	@Override
	public int getViewTypeCount() {
		// Three layouts, so the list keeps separate recycle pools for them and never hands a row
		// of one type to another.
		return TYPE_MAX_COUNT;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated; each
	 * layout fills only its own fields, and the rest stay null.
	 */
	public static class ViewHolder{
		public RelativeLayout questionItemNoReplyQuestionLayout; //无人回复的问题
		public RelativeLayout questionItemOneReplyQuestionLayout; //一人回复的问题
		public RelativeLayout questionItemOneReplyOneLayout;
		public RelativeLayout questionItemTwoReplyQuestionLayout; //两人回复的问题
		public RelativeLayout questionItemTwoReplyOneLayout;
		public RelativeLayout questionItemTwoReplyTwoLayout;
		public ImageView questionIcon;
		public TextView questionText;
		public TextView questionTime;
		public TextView rcount;
		public ImageView doctorIconOne;
		public TextView doctorNameOne;
		public TextView doctorDescOne;
		public TextView doctorReplyOne;
		public ImageView doctorIconTwo;
		public TextView doctorNameTwo;
		public TextView doctorDescTwo;
		public TextView doctorReplyTwo;
	}
	   
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Type is computed before the null check because it picks both the layout to inflate and
		// the binding branch below.
		int type = getItemViewType(position);
	    
        if (view == null) {
        	holder = new ViewHolder();
        	switch(type) {
        	case TYPE_NO_REPLY: //无人回复的问题
	            // Inflated without a parent, so the root layout's parent-dependent attributes are
	            // not applied.
	            view = mInflater.inflate(R.layout.question_item_no_reply, null);
	            holder.questionItemNoReplyQuestionLayout = (RelativeLayout) view.findViewById(R.id.question_item_no_reply_question_layout);
	            holder.questionIcon = (ImageView) view.findViewById(R.id.question_icon);
	            holder.questionText = (TextView) view.findViewById(R.id.question_text);
	            holder.questionTime = (TextView) view.findViewById(R.id.question_time);
	            holder.rcount = (TextView) view.findViewById(R.id.rcount);
	            
	            break;
        	case TYPE_ONE_REPLY: //被一人回复
    		    view = mInflater.inflate(R.layout.question_item_one_reply, null);
    		    holder.questionItemOneReplyQuestionLayout = (RelativeLayout) view.findViewById(R.id.question_item_one_reply_question_layout);
    		    holder.questionItemOneReplyOneLayout = (RelativeLayout) view.findViewById(R.id.question_item_one_reply_one_layout);
    		    holder.questionIcon = (ImageView) view.findViewById(R.id.question_icon);
	            holder.questionText = (TextView) view.findViewById(R.id.question_text);
	            holder.questionTime = (TextView) view.findViewById(R.id.question_time);
	            holder.rcount = (TextView) view.findViewById(R.id.rcount);
    		    holder.doctorIconOne = (ImageView) view.findViewById(R.id.doctor_icon_one);
    		    holder.doctorNameOne = (TextView) view.findViewById(R.id.doctor_name_one);
    		    holder.doctorDescOne = (TextView) view.findViewById(R.id.doctor_desc_one);
    		    holder.doctorReplyOne = (TextView) view.findViewById(R.id.doctor_reply_one);
	            break;
        	case TYPE_TWO_REPLY: //被两人回复
        		view = mInflater.inflate(R.layout.question_item_two_reply, null);
        		holder.questionItemTwoReplyQuestionLayout = (RelativeLayout) view.findViewById(R.id.question_item_two_reply_question_layout);
        		holder.questionItemTwoReplyOneLayout = (RelativeLayout) view.findViewById(R.id.question_item_two_reply_one_layout);
        		holder.questionItemTwoReplyTwoLayout = (RelativeLayout) view.findViewById(R.id.question_item_two_reply_two_layout);
        		holder.questionIcon = (ImageView) view.findViewById(R.id.question_icon);
	            holder.questionText = (TextView) view.findViewById(R.id.question_text);
	            holder.questionTime = (TextView) view.findViewById(R.id.question_time);
	            holder.rcount = (TextView) view.findViewById(R.id.rcount);
        		holder.doctorIconOne = (ImageView) view.findViewById(R.id.doctor_icon_one);
        		holder.doctorNameOne = (TextView) view.findViewById(R.id.doctor_name_one);
        		holder.doctorDescOne = (TextView) view.findViewById(R.id.doctor_desc_one);
        		holder.doctorReplyOne = (TextView) view.findViewById(R.id.doctor_reply_one);
        		holder.doctorIconTwo = (ImageView) view.findViewById(R.id.doctor_icon_two);
        		holder.doctorNameTwo = (TextView) view.findViewById(R.id.doctor_name_two);
        		holder.doctorDescTwo = (TextView) view.findViewById(R.id.doctor_desc_two);
        		holder.doctorReplyTwo = (TextView) view.findViewById(R.id.doctor_reply_two);
        		break;
	        default:
	            break;
        	}  
            // The holder travels with the row view, so a later call that reuses this view gets it
            // back with getTag.
            view.setTag(holder);
        } else {
            // A reused view always comes from this position's type pool, so its holder has the
            // fields this type's binding needs.
            holder = (ViewHolder) view.getTag();
        }
        
       // Binding runs on every call, new or reused row, since a reused row still shows a previous
       // position's data and listeners.
       switch(type) {
       case TYPE_NO_REPLY: //无人回复
    	   // This listener does nothing, but setting it makes the question area clickable.
    	   holder.questionItemNoReplyQuestionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			holder.questionText.setText(questionList.getMsg().get(position).getTitle());
			holder.questionTime.setText(CommonUtils.TimeStamp2Date(String.valueOf(questionList.getMsg().get(position).getDateadd())));
			holder.rcount.setText(new StringBuilder().append("共").append(String.valueOf(questionList.getMsg().get(position).getRcount())).append("条回复\t").toString());
    	   break;
    	case TYPE_ONE_REPLY: { //一人回复
    		holder.questionItemOneReplyQuestionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
    		// Listeners are set again on every bind because each captures the final position it
    		// was created for; a reused row would otherwise act on the old position.
    		holder.questionItemOneReplyOneLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both branches send the whole question object and the index of the tapped
					// reply; the receiving screen picks the reply from that index.
					if(from == 1) {
						Intent intent = new Intent(context,ReplyChatHistory.class);
						intent.putExtra("question", questionList.getMsg().get(position));
						intent.putExtra("reply_position", 0);
						context.startActivity(intent);
					} else if(from == 0) {
						// The transfer value is set before the activity starts, so ChatNowActivity
						// can read it when it opens.
						DataCenter.getTransferData().setTO_CHAT_NOW_FROM(4);
						Intent intent = new Intent(context,ChatNowActivity.class);
						intent.putExtra("question", questionList.getMsg().get(position));
						intent.putExtra("reply_position", 0);
						context.startActivity(intent);
					}
				}
			});
    		
    		//点击头像进入内置浏览器
    		holder.doctorIconOne.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				// The doctor page URL joins the common URL namespace with the first reply's
    				// did, hid and hname as query values, added as plain strings.
    				Intent intent = new Intent(context,MyBrowserActivity.class);
    				intent.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE()+"/hospital/dinfo.php?did="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getDid())+"&hid="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getHid())+"&hname="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getHname()));
    				context.startActivity(intent);
    			}
    		});
			// An empty picture key means no icon is requested and the default doctor drawable is
			// shown.
			String dpic = questionList.getMsg().get(position).getReplys().get(0).getDpic();
			String imageUrl = "";
			if(!dpic.equalsIgnoreCase("")) {
				imageUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="+dpic+"&type=90"+DataCenter.GET_IMAGE_VERSION_CODE;
				
				// The reply id becomes the icon's tag, so the callback below can locate this
				// ImageView later even though the row may have been reused.
				final String tag = String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getId());
	    		
	    		// The tag must be set before loadDrawable, because the callback may look for it as
	    		// soon as the image is ready.
	    		holder.doctorIconOne.setTag(tag);
	    		// loadDrawable gives back the cached drawable if there is one; null means a
	    		// download is pending and imageLoaded will deliver it.
	    		Drawable cachedImage = asyncImageLoader.loadDrawable(tag, imageUrl, new AsyncImageLoader.ImageCallback() {
        			
	    			public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
	    	            // Looks the view up by tag instead of using holder, so if the row has
	    	            // since been rebound to another reply the search fails and the image is
	    	            // dropped.
	    	            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageTag);
	    	            if (imageViewByTag != null) {
	    	            	imageViewByTag.setImageDrawable(imageDrawable);
	    	            }
	    	        }
    			});
	    		
	    		// Shows the default drawable while the download is pending, which also replaces
	    		// any icon left from the row's previous use.
	    		if(cachedImage == null) {
	    			holder.doctorIconOne.setImageResource(R.drawable.doctor);
	    		} else {
	    			holder.doctorIconOne.setImageDrawable(cachedImage);
	    		}
			} else {
				// Clearing the tag keeps a pending download for this row's previous reply from
				// finding and overwriting this icon.
				holder.doctorIconOne.setTag(null);
				holder.doctorIconOne.setImageResource(R.drawable.doctor);
			}
			holder.questionText.setText(questionList.getMsg().get(position).getTitle());
			holder.questionTime.setText(CommonUtils.TimeStamp2Date(String.valueOf(questionList.getMsg().get(position).getDateadd())));
			// The nested builders give the same text as the other branches; a count of 1 shows
			// "共1条回复" followed by a tab.
			holder.rcount.setText(new StringBuilder().append(String.valueOf(new StringBuilder().append("共").append(questionList.getMsg().get(position).getRcount()).toString())).append("条回复\t").toString());
			// Two tabs after the doctor's name separate it from whatever follows in the layout.
			holder.doctorNameOne.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(0).getDname()).append("\t\t").toString());
			// The title and hospital name are joined with no separator.
			holder.doctorDescOne.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(0).getDtitle()).append(questionList.getMsg().get(position).getReplys().get(0).getHname()).toString());
			holder.doctorReplyOne.setText(questionList.getMsg().get(position).getReplys().get(0).getReply());	
			
			
	    	break;
    	}
    	    
    	   // Reads replies at index 0 and 1, so every question reaching this branch, including
    	   // those with a count above 2, must carry at least two replies.
    	   case TYPE_TWO_REPLY: //两人回复
    		   holder.questionItemTwoReplyQuestionLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    				}
    			});
    		   holder.questionItemTwoReplyOneLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if(from == 1) {
    						Intent intent = new Intent(context,ReplyChatHistory.class);
    						intent.putExtra("question", questionList.getMsg().get(position));
    						intent.putExtra("reply_position", 0);
    						context.startActivity(intent);
    					} else if(from == 0) {
    						DataCenter.getTransferData().setTO_CHAT_NOW_FROM(4);
    						Intent intent = new Intent(context,ChatNowActivity.class);
    						intent.putExtra("question", questionList.getMsg().get(position));
    						intent.putExtra("reply_position", 0);
    						context.startActivity(intent);
    					}
    				}
    			});
    		   holder.questionItemTwoReplyTwoLayout.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if(from == 1) {
    						Intent intent = new Intent(context,ReplyChatHistory.class);
    						intent.putExtra("question", questionList.getMsg().get(position));
    						// The second reply row passes index 1, so the opened screen shows the
    						// second reply.
    						intent.putExtra("reply_position", 1);
    						context.startActivity(intent);
    					} else if(from == 0) {
    						DataCenter.getTransferData().setTO_CHAT_NOW_FROM(4);
    						Intent intent = new Intent(context,ChatNowActivity.class);
    						intent.putExtra("question", questionList.getMsg().get(position));
    						intent.putExtra("reply_position", 1);
    						context.startActivity(intent);
    					}
    				}
    			});
    		   //点击头像进入内置浏览器
    		   holder.doctorIconOne.setOnClickListener(new View.OnClickListener() {
    		   	
    		   	@Override
    		   	public void onClick(View v) {
    		   		
    		   		Intent intent = new Intent(context,MyBrowserActivity.class);
    		   		intent.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE()+"/hospital/dinfo.php?did="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getDid())+"&hid="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getHid())+"&hname="+String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getHname()));
    		   		context.startActivity(intent);
    		   	}
    	    });
    		 //点击头像进入内置浏览器
    		   holder.doctorIconTwo.setOnClickListener(new View.OnClickListener() {
    		   	
    		   	@Override
    		   	public void onClick(View v) {
    		   		
    		   		Intent intent = new Intent(context,MyBrowserActivity.class);
    		   		// Same URL pattern as the first icon, built from the reply at index 1.
    		   		intent.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE()+"/hospital/dinfo.php?did="+String.valueOf(questionList.getMsg().get(position).getReplys().get(1).getDid())+"&hid="+String.valueOf(questionList.getMsg().get(position).getReplys().get(1).getHid())+"&hname="+String.valueOf(questionList.getMsg().get(position).getReplys().get(1).getHname()));
    		   		context.startActivity(intent);
    		   	}
    	    });
    		   
    		   //回复一头像
    		   String dpic = questionList.getMsg().get(position).getReplys().get(0).getDpic();
    		   // Stays empty when the first reply has no picture key, in which case no load is
    		   // started.
    		   String imageUrl = "";
    		   if(!dpic.equalsIgnoreCase("")) {
   				imageUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="+dpic+"&type=90"+DataCenter.GET_IMAGE_VERSION_CODE;
   				
   				final String tag = String.valueOf(questionList.getMsg().get(position).getReplys().get(0).getId());
   	    		
   	    		holder.doctorIconOne.setTag(tag);
   	    		Drawable cachedImage = asyncImageLoader.loadDrawable(tag, imageUrl, new AsyncImageLoader.ImageCallback() {
           			
   	    			public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
   	    	            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageTag);
   	    	            if (imageViewByTag != null) {
   	    	            	imageViewByTag.setImageDrawable(imageDrawable);
   	    	            }
   	    	        }
       			});
   	    		
   	    		if(cachedImage == null) {
   	    			holder.doctorIconOne.setImageResource(R.drawable.doctor);
   	    		} else {
   	    			holder.doctorIconOne.setImageDrawable(cachedImage);
   	    		}
   			} else {
   				holder.doctorIconOne.setTag(null);
   				holder.doctorIconOne.setImageResource(R.drawable.doctor);
   			}
   		
   			//回复二头像
    		   String dpic1 = questionList.getMsg().get(position).getReplys().get(1).getDpic();
      		   // The second icon follows the same steps as the first, with its own URL and tag.
      		   String imageUrl1 = "";
      		   if(!dpic1.equalsIgnoreCase("")) {
      				imageUrl1 = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="+dpic1+"&type=90"+DataCenter.GET_IMAGE_VERSION_CODE;
      				
      				// The two replies need different ids so that findViewWithTag can tell the two
      				// icons apart.
      				final String tag = String.valueOf(questionList.getMsg().get(position).getReplys().get(1).getId());
      	    		
      	    		holder.doctorIconTwo.setTag(tag);
      	    		Drawable cachedImage = asyncImageLoader.loadDrawable(tag, imageUrl1, new AsyncImageLoader.ImageCallback() {
              			
      	    			public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
      	    	            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageTag);
      	    	            if (imageViewByTag != null) {
      	    	            	imageViewByTag.setImageDrawable(imageDrawable);
      	    	            }
      	    	        }
          			});
      	    		
      	    		if(cachedImage == null) {
      	    			holder.doctorIconTwo.setImageResource(R.drawable.doctor);
      	    		} else {
      	    			holder.doctorIconTwo.setImageDrawable(cachedImage);
      	    		}
      			} else {
      				holder.doctorIconTwo.setTag(null);
      				holder.doctorIconTwo.setImageResource(R.drawable.doctor);
      			}
   		
   		 holder.questionText.setText(questionList.getMsg().get(position).getTitle());
   		 holder.questionTime.setText(CommonUtils.TimeStamp2Date(String.valueOf(questionList.getMsg().get(position).getDateadd())));
   		 // A count of 5 reads "共5条回复" even though only two replies are shown.
   		 holder.rcount.setText(new StringBuilder().append("共").append(String.valueOf(questionList.getMsg().get(position).getRcount())).append("条回复\t").toString());
   		 holder.doctorNameOne.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(0).getDname()).append("\t\t").toString());
   		 holder.doctorDescOne.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(0).getDtitle()).append(questionList.getMsg().get(position).getReplys().get(0).getHname()).toString());
   		 holder.doctorReplyOne.setText(questionList.getMsg().get(position).getReplys().get(0).getReply());
   		 holder.doctorNameTwo.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(1).getDname()).append("\t\t").toString());
   		 // Unlike the first reply's line, this one also appends getOname() after the title and
   		 // hospital name.
   		 holder.doctorDescTwo.setText(new StringBuilder().append(questionList.getMsg().get(position).getReplys().get(1).getDtitle()).append(questionList.getMsg().get(position).getReplys().get(1).getHname()).append(questionList.getMsg().get(position).getReplys().get(1).getOname()).toString());
   		 holder.doctorReplyTwo.setText(questionList.getMsg().get(position).getReplys().get(1).getReply());
	    	   break;
       }
       
       // The row view for this position, bound to the current data and listeners.
       return view;
	}	

}
