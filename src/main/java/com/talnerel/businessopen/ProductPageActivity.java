/*
 * Shows a product page: initView sends the proid from the Intent with the user name to the
 * product_describe endpoint, and onSuccessResponse maps data into a ProductDescribe with Gson and
 * fills the name, price, company, location, image carousel, up to three recommended products and
 * the star rating. The reply also supplies phoneNumber, which gates the call action and, together
 * with proid, the jump to ProductDetailActivity from the product row or a footer pull. Recommended
 * product slots open another ProductPageActivity for that product's id, and the company actions
 * pass productDescribe's corp id to the product list and the company page.
 */
package com.talnerel.businessopen;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.base.Constant;
import com.talnerel.businessopen.entity.ProductDescribe;
import com.talnerel.businessopen.entity.RecommendProduct;
import com.talnerel.businessopen.utils.Utils;
import com.talnerel.businessopen.view.ImageCycleView;
import com.talnerel.businessopen.view.PullToRefreshScrollView;
import com.talnerel.businessopen.volleyHttpRequest.VolleyImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductPageActivity extends BaseActivity implements PullToRefreshScrollView.OnFooterRefreshListener {

	private Button btn_back;
	private TextView tv_product_name, tv_product_price, tv_product_location, tv_company_name;
	private RelativeLayout rl_product;
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	private TextView tv_all_products, tv_company_shop, tv_tel;
	private LinearLayout ll_product_group1, ll_product_group2, ll_product_group3;
	private ImageView iv_product_img1, iv_product_img2, iv_product_img3;
	private TextView tv_product_name1, tv_product_name2, tv_product_name3;
	private TextView tv_product_sale_type1, tv_product_sale_type2, tv_product_sale_type3;
	private PullToRefreshScrollView pull_refresh_view;
	/**
	 * Image carousel fed with mImageUrl; its images are fetched through mAdCycleViewListener.
	 */
	private ImageCycleView vp_head_pic;
	
	private String proid;
	private ProductDescribe productDescribe;
	private VolleyImageLoader imageLoader;
	/**
	 * Recommended products from the reply's new_list; slots 1 to 3 show and open indices 0 to 2.
	 */
	private List<RecommendProduct> products;
	/**
	 * The product's mobile number, set when the response arrives; the detail and call actions
	 * wait for it.
	 */
	private String phoneNumber = ""; // 判断是否拨打电话号码
	/**
	 * Filled from the reply's show_image entries in order and handed to the carousel.
	 */
	private ArrayList<String> mImageUrl = null;

	@Override
	public void initView() {
		setContentView(R.layout.activity_product_page);

		btn_back = (Button) findViewById(R.id.back);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_product_location = (TextView) findViewById(R.id.tv_product_location);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		rl_product = (RelativeLayout) findViewById(R.id.rl_product);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		tv_all_products = (TextView) findViewById(R.id.tv_all_products);
		tv_company_shop = (TextView) findViewById(R.id.tv_company_shop);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

		ll_product_group1 = (LinearLayout) findViewById(R.id.ll_product_group1);
		iv_product_img1 = (ImageView) findViewById(R.id.iv_product_img1);
		tv_product_name1 = (TextView) findViewById(R.id.tv_product_name1);
		tv_product_sale_type1 = (TextView) findViewById(R.id.tv_product_sale_type1);

		ll_product_group2 = (LinearLayout) findViewById(R.id.ll_product_group2);
		iv_product_img2 = (ImageView) findViewById(R.id.iv_product_img2);
		tv_product_name2 = (TextView) findViewById(R.id.tv_product_name2);
		tv_product_sale_type2 = (TextView) findViewById(R.id.tv_product_sale_type2);

		ll_product_group3 = (LinearLayout) findViewById(R.id.ll_product_group3);
		iv_product_img3 = (ImageView) findViewById(R.id.iv_product_img3);
		tv_product_name3 = (TextView) findViewById(R.id.tv_product_name3);
		tv_product_sale_type3 = (TextView) findViewById(R.id.tv_product_sale_type3);
		
		pull_refresh_view = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_view);
		// The activity itself receives the footer pull, handled in onFooterRefresh.
		pull_refresh_view.setOnFooterRefreshListener(this);
		
		vp_head_pic = (ImageCycleView) findViewById(R.id.vp_head_pic);
		// One loader serves both the recommended-product images and the carousel.
		imageLoader = new VolleyImageLoader(this);
		mImageUrl = new ArrayList<String>();
		
		btn_back.setOnClickListener(this);
		rl_product.setOnClickListener(this);
		tv_all_products.setOnClickListener(this);
		tv_company_shop.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		ll_product_group1.setOnClickListener(this);
		ll_product_group2.setOnClickListener(this);
		ll_product_group3.setOnClickListener(this);

		// proid must be read before buildHttpParams, which sends it with the request.
		proid = getIntent().getStringExtra("proid");
		// productDescribe starts as an empty object, so the null checks in pressEvent pass even
		// before the reply replaces it.
		productDescribe = new ProductDescribe();
		initQueue(this);
		initLoadProgressDialog();

		buildHttpParams();
		volleyRequest("syt/platform/corp/product_describe.php", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_product:
			// Both values must be non-empty; phoneNumber starts as an empty string and is only
			// filled from the reply, so taps before then do nothing.
			if (!Utils.isEmpty(proid) && !Utils.isEmpty(phoneNumber)) {
				Intent intent = new Intent(this, ProductDetailActivity.class);
				intent.putExtra("page_proid", proid);
				intent.putExtra("phoneNumber", phoneNumber);
				// The title is read from productDescribe at tap time, so it is the reply's title
				// once loaded.
				intent.putExtra("title", productDescribe.getTitle());
				startActivity(intent);
			}
			break;
		case R.id.tv_all_products:
			// The corp id is sent with type 0, so the product list filters by that company, and
			// with isShowPublish true, so it hides its release button.
			if (productDescribe != null) {
				Intent intent = new Intent(this, ProductsListActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("corpid", productDescribe.getCorpid());
				intent.putExtra("isShowPublish", true);
				startActivity(intent);
			}
			break;
		case R.id.tv_company_shop:
			if (productDescribe != null) {
				Intent intent = new Intent(this, CompanyPageActivity.class);
				intent.putExtra("startType", 0);
				intent.putExtra("corp_id", productDescribe.getCorpid());
				startActivity(intent);
			}
			break;
		case R.id.tv_tel:
			// The number dialled is the reply's mobile field.
			if (!Utils.isEmpty(phoneNumber)) {
				Utils.call(this, phoneNumber);
			}
			break;
		case R.id.ll_product_group1:
			if (products != null) {
				// Each slot checks the list size and the item's proid, so a slot whose product is
				// missing does nothing even though it has a click listener.
				if (products.size() > 0 && !Utils.isEmpty(products.get(0).getProid())) {
					Intent intent = new Intent(this, ProductPageActivity.class);
					// A recommended product opens a new instance of this same activity, which
					// requests its own description.
					intent.putExtra("proid", products.get(0).getProid());
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_product_group2:
			if (products != null) {
				if (products.size() > 1 && !Utils.isEmpty(products.get(1).getProid())) {
					Intent intent = new Intent(this, ProductPageActivity.class);
					intent.putExtra("proid", products.get(1).getProid());
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_product_group3:
			if (products != null) {
				if (products.size() > 2 && !Utils.isEmpty(products.get(2).getProid())) {
					Intent intent = new Intent(this, ProductPageActivity.class);
					intent.putExtra("proid", products.get(2).getProid());
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("username", Constant.userName);
		mMap.put("proid", proid);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean onSuccessResponse = super.onSuccessResponse(jsonString);
		// Parsing and view updates share one catch of Exception, so an error partway leaves
		// earlier views set and skips later ones; the method returns true either way.
		try {
			if (onSuccessResponse) {
				JSONObject jsonObject = new JSONObject(jsonString);
				String no = jsonObject.getString("no");
				// Only no equal to the string 1 updates the page; other replies leave it as laid
				// out.
				if ("1".equals(no)) {
					JSONObject data = jsonObject.getJSONObject("data");
					Gson gson = new Gson();
					// Replaces the empty object made in initView.
					productDescribe = gson.fromJson(data.toString(), ProductDescribe.class);
					// If the server omits "new_list" this is null, and the size check below
					// would throw; an empty list stands in, so every slot is turned off.
					products = productDescribe.getNew_list();
					if (products == null) {
						products = new ArrayList<RecommendProduct>();
					}
					tv_product_name.setText(productDescribe.getTitle());
					tv_product_price.setText(productDescribe.getPrice());
					tv_company_name.setText(productDescribe.getCorpname());
					// Setting phoneNumber here is what enables the call, detail-row and footer
					// actions.
					phoneNumber = productDescribe.getMobile();
					// Province and city are joined with no separator; StringBuilder appends a null
					// part as the text null.
					tv_product_location.setText(new StringBuilder().append(productDescribe.getProvince()).append(
							productDescribe.getCity()).toString());

					// 设置图片
					if (productDescribe.getShow_image() != null) {
						// With an empty or missing show_image list the carousel is never given
						// images.
						if (productDescribe.getShow_image().size() > 0) {
							for (int i = 0; i < productDescribe.getShow_image().size(); i++) {
								// Entries are cast to String, so the list must hold URL strings.
								mImageUrl.add((String) productDescribe.getShow_image().get(i));
							}
							// Passes the listener below, whose displayImage fetches each URL.
							vp_head_pic.setImageResources(mImageUrl, mAdCycleViewListener);
						}
					}

					// All slots start clickable and each missing product turns off its slot and
					// every later one: with 2 products slots 1 and 2 stay clickable and slot 3 is
					// off; with none, all three are off.
					ll_product_group1.setClickable(true);
					ll_product_group2.setClickable(true);
					ll_product_group3.setClickable(true);
					if (products.size() > 0) {
						// The image is loaded only for a non-empty URL; the name and price are set
						// regardless.
						if (!Utils.isEmpty(products.get(0).getShow_image())) {
							imageLoader.loadImage(iv_product_img1, 0, 0, products.get(0).getShow_image());
						}
						tv_product_name1.setText(products.get(0).getTitle());
						tv_product_sale_type1.setText(products.get(0).getPrice());
					} else {
						ll_product_group1.setClickable(false);
						ll_product_group2.setClickable(false);
						ll_product_group3.setClickable(false);
					}

					if (products.size() > 1) {
						if (!Utils.isEmpty(products.get(1).getShow_image())) {
							imageLoader.loadImage(iv_product_img2, 0, 0, products.get(1).getShow_image());
						}
						tv_product_name2.setText(products.get(1).getTitle());
						tv_product_sale_type2.setText(products.get(1).getPrice());
					} else {
						ll_product_group2.setClickable(false);
						ll_product_group3.setClickable(false);
					}

					if (products.size() > 2) {
						if (!Utils.isEmpty(products.get(2).getShow_image())) {
							imageLoader.loadImage(iv_product_img3, 0, 0, products.get(2).getShow_image());
						}
						tv_product_name3.setText(products.get(2).getTitle());
						tv_product_sale_type3.setText(products.get(2).getPrice());
					} else {
						ll_product_group3.setClickable(false);
					}

					// A non-numeric score throws NumberFormatException, which the outer catch
					// swallows; set last, it skips nothing else.
					setStar(productDescribe.getScore());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * 设值星星颗数
	 * 
	 * @param score
	 */
	private void setStar(String score) {
		// Shows the first score stars with the star_n background and hides the rest, e.g. "3"
		// shows stars 1 to 3 and hides 4 and 5. Scores outside 0 to 5 match no case and leave the
		// stars as they were.
		int star = Integer.parseInt(score);
		switch (star) {
		case 0:
			iv_star1.setVisibility(View.GONE);
			iv_star2.setVisibility(View.GONE);
			iv_star3.setVisibility(View.GONE);
			iv_star4.setVisibility(View.GONE);
			iv_star5.setVisibility(View.GONE);
			break;
		case 1:
			iv_star1.setVisibility(View.VISIBLE);
			iv_star1.setBackgroundResource(R.drawable.star_n);
			iv_star2.setVisibility(View.GONE);
			iv_star3.setVisibility(View.GONE);
			iv_star4.setVisibility(View.GONE);
			iv_star5.setVisibility(View.GONE);
			break;
		case 2:
			iv_star1.setVisibility(View.VISIBLE);
			iv_star1.setBackgroundResource(R.drawable.star_n);
			iv_star2.setVisibility(View.VISIBLE);
			iv_star2.setBackgroundResource(R.drawable.star_n);
			iv_star3.setVisibility(View.GONE);
			iv_star4.setVisibility(View.GONE);
			iv_star5.setVisibility(View.GONE);
			break;
		case 3:
			iv_star1.setVisibility(View.VISIBLE);
			iv_star1.setBackgroundResource(R.drawable.star_n);
			iv_star2.setVisibility(View.VISIBLE);
			iv_star2.setBackgroundResource(R.drawable.star_n);
			iv_star3.setVisibility(View.VISIBLE);
			iv_star3.setBackgroundResource(R.drawable.star_n);
			iv_star4.setVisibility(View.GONE);
			iv_star5.setVisibility(View.GONE);
			break;
		case 4:
			iv_star1.setVisibility(View.VISIBLE);
			iv_star1.setBackgroundResource(R.drawable.star_n);
			iv_star2.setVisibility(View.VISIBLE);
			iv_star2.setBackgroundResource(R.drawable.star_n);
			iv_star3.setVisibility(View.VISIBLE);
			iv_star3.setBackgroundResource(R.drawable.star_n);
			iv_star4.setVisibility(View.VISIBLE);
			iv_star4.setBackgroundResource(R.drawable.star_n);
			iv_star5.setVisibility(View.GONE);
			break;
		case 5:
			iv_star1.setVisibility(View.VISIBLE);
			iv_star1.setBackgroundResource(R.drawable.star_n);
			iv_star2.setVisibility(View.VISIBLE);
			iv_star2.setBackgroundResource(R.drawable.star_n);
			iv_star3.setVisibility(View.VISIBLE);
			iv_star3.setBackgroundResource(R.drawable.star_n);
			iv_star4.setVisibility(View.VISIBLE);
			iv_star4.setBackgroundResource(R.drawable.star_n);
			iv_star5.setVisibility(View.VISIBLE);
			iv_star5.setBackgroundResource(R.drawable.star_n);
			break;
		default:
			break;
		}
	}

	/**
	 * Pulling the footer opens the same detail screen as the product row, under the same proid and
	 * phoneNumber condition, with top_in and top_out transitions.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshScrollView view) {
		if (!Utils.isEmpty(proid) && !Utils.isEmpty(phoneNumber)) {
			Intent intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("page_proid", proid);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("title", productDescribe.getTitle());
			startActivity(intent);
			overridePendingTransition(R.anim.top_in, R.anim.top_out);
		}
	}
	
	/**
	 * 轮播图片的加载
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Leaves the pager's layout parameters unchanged.
		@Override
		public void setViewPagerParams(ViewPager viewPager, ViewGroup.LayoutParams mLayoutParams) {

		}

		@Override
		public void onImageClick(int position, View imageView) {
			// 暂时不实现点击事件
		}

		// Carousel images go through the same VolleyImageLoader as the recommended products, with
		// the same 0, 0 arguments.
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			imageLoader.loadImage(imageView, 0, 0, imageURL);
		}
	};

}
