/*
 * A bottom-anchored dialog that shows mic users in a ViewPager, five to a page, with a row of dots
 * marking the current page. setMicUserData carries flags over from currentUser, moves the muted
 * (connecting) user to the front, splits the list into pageMap and hands it to
 * MicUserPagerAdapter, which rebuilds every page on each notifyDataSetChanged. Tapping a column
 * toggles its isBlocked selection flag. Tapping its connect button marks that user muted, reports
 * it with the previous currentUser to OnMicConnectListener, reorders the list and dismisses the
 * dialog. Views are touched only after onCreate, and data set earlier waits in pageMap.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MicConnectDialog2 extends Dialog implements View.OnClickListener{

	private Activity activity;
	
	/**
	 * Columns per page; itemWidth is also divided by 5 to size each column.
	 */
	private final int pageSize = 5;
	/**
	 * Width available for columns: the screen width minus 20dp on each side. For example, a 1080px
	 * screen at density 3 gives 1080 - 120 = 960px, so each column is 192px.
	 */
	private int itemWidth;
	
	private TextView titleView;			//标题View
	private LinearLayout userListView;	//列表视图
	private LinearLayout dotLayout;  //分页
	private RelativeLayout emptyView;	//空列表视图
	private ViewPager pager;
	private MicUserPagerAdapter pagerAdapter;
	private ImageView[] dots;			//分页
	private OnMicConnectListener listener;
    private int currentPage = 0;
    /**
     * Users in display order, with the connecting user at index 0.
     */
    private LinkedList<RoomUserInfo> micUsers = new LinkedList<RoomUserInfo>();
    /**
     * Maps a page index from 0 upward to a copy of that page's slice of micUsers.
     */
    private ArrayMap<Integer, List<RoomUserInfo>> pageMap = new ArrayMap<Integer, List<RoomUserInfo>>(); //分页后的map
    /**
     * Holds selection and connection state across data refreshes, and is passed as the previous
     * user when a new connection is made.
     */
    private RoomUserInfo currentUser;
    
    /**
     * Field initializers run after the Dialog constructor, so getContext() already works here.
     */
    private int connectingColor = getContext().getResources().getColor(AppResources.Color2.app_red);
    private int idleColor = getContext().getResources().getColor(AppResources.Color2.light_grey);
	public MicConnectDialog2(Activity context) {
		super(context, AppResources.Style.RoomPrivateChatDialog);
		this.activity = context;
		itemWidth = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dipToPx(getContext(), 20 * 2);//列表可用宽度
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Adds pages but does not remove old keys, so callers clear pageMap first. For example, 12
	 * users with pageSize 5 give page 0 = [0,5), page 1 = [5,10) and page 2 = [10,12). Each slice
	 * is copied because a subList view stops being usable once micUsers is changed structurally.
	 */
	private void paginate(List<RoomUserInfo> mainList, int pageSize) {
		if (mainList == null || mainList.size() == 0) {
			return;
		}
		int pageIndex = 0;
		 for (int i = 0; i < mainList.size(); i += pageSize) {
			 pageMap.put(pageIndex,new ArrayList<RoomUserInfo>(mainList.subList(i, ((i + pageSize > mainList.size()) ? mainList.size() : (i + pageSize)))));
			 pageIndex++;
		 }
	}
	
	//设置麦上用户数据并刷新View
	public void setMicUserData(List<RoomUserInfo> micUser) {
		pageMap.clear();
		micUsers.clear();
		
		// Loops over a copy because the body removes and reinserts entries in micUser. This
		// reorders the caller's own list.
		for (RoomUserInfo user : new ArrayList<RoomUserInfo>(micUser)) {   //本次数据中的当前用户状态是否和已选择的一致
			if (currentUser!=null && user.uid == currentUser.uid) {
				user.isMuted = currentUser.isMuted;
				user.isBlocked = currentUser.isBlocked;
			}
			// Each muted user is moved to index 0 and becomes currentUser. If several are muted,
			// the last one reached ends up first.
			if (user.isMuted) {
				int index = micUser.indexOf(user);
				if (index != 0) {
					micUser.remove(index);
					micUser.add(0, user);  //当前连线用户在第一条
				}
				this.currentUser = user;
			}
		}
		micUsers.addAll(micUser);
		paginate(micUsers, pageSize);
		// Before onCreate the adapter is null. The data then stays in pageMap, and initViews loads
		// it later.
		if (pagerAdapter != null) {
			pagerAdapter.replaceData(pageMap);
			pagerAdapter.notifyDataSetChanged();
			
			updateDots(pageMap.size());
			if (micUser.size() > 0) {
				emptyView.setVisibility(View.GONE);
				userListView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				userListView.setVisibility(View.GONE);
			}
			if (currentUser != null) {
				// The title count leaves out the connected user and is clamped at 0. For example,
				// 4 users with a current user show 3.
				titleView.setText(String.format(getContext().getResources().getString(AppResources.StringRes.mic_connect_title), (micUser.size() - 1 >=0)? (micUser.size() - 1) : 0));
			} else {
				titleView.setText(String.format(getContext().getResources().getString(AppResources.StringRes.mic_connect_title), micUser.size()));
			}
		}
	}



	/**
	 * Keeps its own map filled by replaceData. Because getItemPosition returns POSITION_NONE,
	 * every notifyDataSetChanged destroys and rebuilds all pages.
	 */
	private class MicUserPagerAdapter extends PagerAdapter {

        private ArrayMap<Integer, List<RoomUserInfo>> pages;
        MicUserPagerAdapter() {
            pages = new ArrayMap<Integer, List<RoomUserInfo>>();
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a horizontal row 230dp tall with 20dp side margins, built afresh from
            // the current flags.
            LinearLayout pageView = new LinearLayout(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dipToPx(getContext(), 230));
            pageView.setOrientation(LinearLayout.HORIZONTAL);
            lp.setMargins(DisplayUtil.dipToPx(getContext(), 20), 0, DisplayUtil.dipToPx(getContext(), 20), 0);
            pageView.setLayoutParams(lp);
            List<RoomUserInfo> content = pages.get(position);
            for (int i=0;i<content.size();i++) {
            	 final RoomUserInfo info = content.get(i);
            	 Logger2.debug("connect_mic", info.toString());
            	 //column
            	 final LinearLayout column = (LinearLayout) View.inflate(getContext(), AppResources.Layout2.mic_connect_user_list_layout, null);
            	 final SimpleDraweeView headView = (SimpleDraweeView) column.findViewById(AppResources.Id.headView);
            	 final LevelLayout levelView = (LevelLayout) column.findViewById(AppResources.Id.levelayout);
            	 final TextView statusView = (TextView) column.findViewById(AppResources.Id.tvStatus);
            	 final TextView connectView = (TextView) column.findViewById(AppResources.Id.tvConnect);
            	 RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            	 // isBlocked is checked before isMuted, so a selected user shows the connect
            	 // button and a 60dp head even when muted. A muted user gets the coloured status
            	 // and a disabled column. All others get a 50dp head with the name hidden.
            	 if (info.isBlocked) {  //已选中，显示连线按钮
            		 rlp.height = rlp.width = DisplayUtil.dipToPx(getContext(), 60);
            		 headView.setLayoutParams(rlp);
            		 
            		 connectView.setVisibility(View.VISIBLE);
            		 connectView.setText("连线");
            		 statusView.setText(info.nickname);
            		 statusView.setTextColor(idleColor);
            		 statusView.setVisibility(View.VISIBLE);
            	 } else {
            		connectView.setVisibility(View.GONE);
                	if (info.isMuted) {  //正在连线中
                		rlp.height = rlp.width = DisplayUtil.dipToPx(getContext(), 60);
                		headView.setLayoutParams(rlp);
                		
	               		statusView.setText("连线中");
	               		statusView.setTextColor(connectingColor);
	               		statusView.setVisibility(View.VISIBLE);
	               		column.setEnabled(false);
                	} else {
                		rlp.height = rlp.width = DisplayUtil.dipToPx(getContext(), 50);
                		headView.setLayoutParams(rlp);
                		
                		statusView.setText(info.nickname);
	               		statusView.setTextColor(idleColor);
	               		statusView.setVisibility(View.GONE);
	               		column.setEnabled(true);
                	}
            	}
                // Toggles selection, then syncMicState clears the flags of every other user except
                // currentUser's uid, so only one column stays selected. notifyDataSetChanged then
                // redraws all pages.
                column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       info.isBlocked = !info.isBlocked;
                       
                       syncMicState(pages,info);
                       notifyDataSetChanged();
                    }
                });
                
                connectView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Acts only when the user is not yet connected. Setting isMuted and
						// clearing isBlocked moves the column into the connecting state.
						if (!info.isMuted) {
							
							info.isMuted = true;
							info.isBlocked = !info.isMuted;
							
							if (listener != null) {
								// The listener gets the old currentUser before it is replaced.
								// currentUser and the title change only when a listener is set.
								listener.onMicConnect(info,currentUser);
								currentUser = info;
								MicConnectDialog2.this.titleView.setText(String.format(
										MicConnectDialog2.this.getContext().getResources(
												).getString(
														AppResources.StringRes.mic_connect_title),
																	MicConnectDialog2.this.micUsers.size() - 1));
							}
							
							// Moves the user to the front and rebuilds pageMap and the adapter's
							// pages, so the next showing starts with this user.
							micUsers.remove(info);
							micUsers.add(0,info);
							pageMap.clear();
							paginate(micUsers, pageSize);
							pagerAdapter.replaceData(pageMap);
						}
						syncMicState(pages,info);
						notifyDataSetChanged();
						dismiss();
					}
				});
                // Without a non-empty URL, the head view keeps whatever image the layout gives it.
                if ((info.headImgMid != null) && !TextUtils.isEmpty(info.headImgMid)) {
                    headView.setImageURI(Uri.parse(info.headImgMid));
                }
              
                levelView.setLevel(info.level);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.gravity = Gravity.CENTER_HORIZONTAL;
                // Only the first column on a page gets a 20dp left margin.
                if (i == 0) {
                	lp2.leftMargin = DisplayUtil.dipToPx(getContext(), 20);
                } else {
                	lp2.leftMargin = 0;
                }
                
                lp2.width = itemWidth / 5;
                column.setLayoutParams(lp2);
                pageView.addView(column);
            }
            container.addView(pageView);
            return pageView;
        }

        /**
         * Copies the map entries into the adapter's own map; the page lists themselves are shared
         * with pageMap.
         */
        private void replaceData (Map<Integer, List<RoomUserInfo>> newPage) {
            pages.clear();
            pages.putAll(newPage);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.room_connect_mic_user_dialog_layout);
		// Full width and content height, docked at the bottom of the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		initViews();
	}
	
	 /**
	  * One 5dp dot per page, with the current page's dot red. Nothing happens before initViews has bound
	  * the views.
	  */
	 private void updateDots(int size) {
	        if (emptyView == null || dotLayout == null) {
	            return;
	        }

	        dotLayout.removeAllViews();
	        dots = new ImageView[size];

	        for (int i = 0; i < size; i++) {
	            ImageView imageView = new ImageView(getContext());
	            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            lp.leftMargin = DisplayUtil.dipToPx(getContext(), 8);
	            lp.width = DisplayUtil.dipToPx(getContext(), 5);
	            lp.height = DisplayUtil.dipToPx(getContext(), 5);
	            imageView.setLayoutParams(lp);
	            // Reads the pager's current item, so after a data refresh the red dot follows the
	            // page shown, not page 0.
	            if (i == (pager != null ? pager.getCurrentItem() : 0)) {
	                imageView.setBackgroundResource(AppResources.DrawableRes.red_dot_shape);
	            } else {
	                imageView.setBackgroundResource(AppResources.DrawableRes.grey_dot_shape);
	            }

	            dotLayout.addView(imageView);
	            dots[i] = imageView;
	        }
	    }

	 /**
	  * Walks every user on every page. A user with currentUser's uid takes currentUser's flags, a
	  * user with info's uid takes info's flags, and every other user has both flags cleared. The
	  * currentUser check comes first, so it wins when both uids match.
	  */
	 private void syncMicState(Map<Integer, List<RoomUserInfo>> page,RoomUserInfo info) {
	        Set<Integer> integers = page.keySet();
	        for (Integer integer : integers) {
	            List<RoomUserInfo> roomUserInfos = page.get(integer);
	            for (RoomUserInfo userInfo : roomUserInfos) {
	            	if (currentUser != null && userInfo.uid == currentUser.uid) {
	            		userInfo.isBlocked = currentUser.isBlocked;
	            		userInfo.isMuted = currentUser.isMuted;
	            	} else if (userInfo.uid == info.uid) { 
	            		userInfo.isBlocked = info.isBlocked;
	            		userInfo.isMuted = info.isMuted;
	            	} else {
	            		userInfo.isBlocked = false;
	            		userInfo.isMuted = false;
	            	}
	            }
	        }
	    }
	 /**
	  * Setting this before setMicUserData lets the flags of the chosen user carry over into new
	  * data.
	  */
	 public void setCurrentUser(RoomUserInfo user) {
		 this.currentUser = user;
	 }
	 
	private void initViews() {

		titleView = (TextView) findViewById(AppResources.Id.tvTitle);
		titleView.setText(String.format(getContext().getResources().getString(AppResources.StringRes.mic_connect_title), 0));
		userListView = (LinearLayout) findViewById(AppResources.Id.rlUserListView);
		emptyView = (RelativeLayout) findViewById(AppResources.Id.rlUserListEmpty);
		
		pager = (ViewPager) findViewById(AppResources.Id.viewPager);
		// Reuses an existing adapter and fills it with any pageMap set before the dialog was
		// created.
		pagerAdapter = pagerAdapter == null ? new MicUserPagerAdapter() : pagerAdapter;
		pagerAdapter.replaceData(pageMap);
        pager.setAdapter(pagerAdapter);
		dotLayout = (LinearLayout) findViewById(AppResources.Id.dotLayout);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Logger2.debug("connect_mic", "position:" + position);
				if (dotLayout != null) {
                    int count = dotLayout.getChildCount();
                    for (int i = 0 ; i < count ;i ++) {
                        if (position == i) {
                            dotLayout.getChildAt(position).setBackgroundResource(AppResources.DrawableRes.red_dot_shape);
                        } else {
                            dotLayout.getChildAt(i).setBackgroundResource(AppResources.DrawableRes.grey_dot_shape);
                        }
                    }
                }
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		pager.setCurrentItem(0);
		updateDots(pageMap.size());
	}


	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	public void setAnchorConnectMicListener(OnMicConnectListener l) {
		this.listener = l;
	}
	
	public interface OnMicConnectListener {
		 /**
		  * user is the newly connected user. oldUser is the previous currentUser and may be null.
		  */
		 void onMicConnect(final RoomUserInfo user,final RoomUserInfo oldUser);
	}
	
}
