/*
 * Shows the communities fetched from the server and stores the one the user taps as the default in
 * private shared preferences. onCreate inflates the layout, and initView reads the FIRST extra and
 * the saved id, then sends a GET request for one page. On a success code, the response's community
 * list becomes the list view's adapter. A tap calls goChooseService, which acts only when the
 * tapped id differs from the stored one: it saves the pick, then either opens
 * ChooseServicesActivity (first run) or returns id and name as the result. The activity finishes
 * after every tap.
 */
package cn.eltetia.app.client.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.CommunityAdapter;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.service.CommunityInfo;
import cn.eltetia.app.client.model.service.CommunityListRequestEntity;
import cn.eltetia.app.client.model.service.CommunityListResponseEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ChooseCommunityActivity extends BaseTitleActivity
{
	@InjectView(R.id.list)
	ListView listView;
	@InjectView(R.id.swip_layout)
	SwipeRefreshLayout swipLayout;
	private CommunityAdapter mCommunityAdapter;
	public static final String FIRST = "first";
	private boolean isFirst = false;
	private Long mCurrentId;
	private int mPageIndex = 1;

	private SharedPreferences mSp;

	private static final int PAGESIZE = 10;

	@OnItemClick(R.id.list)
	void goChooseService(int position)
	{
		CommunityInfo mInfo = mCommunityAdapter.getItem(position);
		Long id = mInfo.getId();
		String name = mInfo.getName();
		// When the tapped id equals the stored one, nothing is saved and no result is set, so a
		// caller waiting for a result receives no RESULT_OK.
		if (mCurrentId == null ? id != null : !mCurrentId.equals(id))
		{
			save(id, name);
			// isFirst comes from the FIRST extra. It chooses between starting the next screen and
			// answering the activity that started this one.
			if (isFirst)
			{
				Intent intent = new Intent(this, ChooseServicesActivity.class);
				intent.putExtra(ChooseServicesActivity.ID, id);
				intent.putExtra(ChooseServicesActivity.NAME, name);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra(ChooseServicesActivity.ID, id);
				intent.putExtra(ChooseServicesActivity.NAME, name);
				setResult(RESULT_OK, intent);
			}
		}
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_community);
		initView();
	}

	private void initView()
	{
		if (getIntent() != null)
		{
			isFirst = getIntent().getBooleanExtra(FIRST, false);
			setTitleText(R.string.title_activity_choose_community);
			// Disables the refresh gesture; the layout here only wraps the list.
			swipLayout.setEnabled(false);
			mSp = getSharedPreferences("SHAREDPREFERENCES_MESSAGE_ID", MODE_PRIVATE);
			// A missing preference reads as 0, so before any save the current id is 0 rather than
			// null.
			mCurrentId = getId();
			CommunityListRequestEntity requestInfo = new CommunityListRequestEntity();
			// Only the first page of PAGESIZE (10) entries is requested; mPageIndex is not changed
			// anywhere in this class.
			requestInfo.setPageIndex(mPageIndex);
			requestInfo.setPageSize(PAGESIZE);
			showProgressDialog();
			new ResponseRequest.Builder<>(this,
					new TypeReference<BaseResponseInfo<CommunityListResponseEntity>>()
					{
					}, Hosts.resolveSend("/v3/api/communities"), Method.GET).setListener(
					new ResponseListener<CommunityListResponseEntity>()
					{
						@Override
						public void onResponse(BaseResponseInfo<CommunityListResponseEntity> result)
						{
							// A null result or non-zero code leaves the list without an adapter,
							// and the progress dialog is hidden in both outcomes.
							if (result != null && result.getCode() == 0)
							{
								List<CommunityInfo> list = result.getData().getCommunityInfos();
								mCommunityAdapter = new CommunityAdapter(ChooseCommunityActivity.this, list);
								listView.setAdapter(mCommunityAdapter);
							}
							hideProgressDialog();
						}
					}).setErrorListener(new Response.ErrorListener()
			{

				@Override
				public void onErrorResponse(VolleyError volleyError)
				{
					// On a network error the dialog is closed and the list simply stays empty.
					hideProgressDialog();
				}
			}).setRequestInfo(requestInfo).execute();
		}
	}

	private Long getId()
	{
		return mSp.getLong("default_id", 0L);
	}

	/**
	 * commit writes synchronously, so the saved id and name are in place before goChooseService
	 * finishes the activity.
	 */
	private void save(Long id, String name)
	{
		SharedPreferences.Editor editor = mSp.edit();
		editor.putLong("default_id", id);
		editor.putString("default_name", name);
		editor.commit();
	}
}
