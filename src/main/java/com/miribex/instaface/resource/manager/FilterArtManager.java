/*
 * Supplies a fixed list of ten GPU filter entries, each pairing a short name with a GPUFilterType
 * and a localized caption. The constructor fills resList immediately, so the lookups are ready as
 * soon as the object exists and no separate init call is needed. initAssetItem builds each entry
 * and asks getDesStringValue for the caption shown with the item. getCount, getRes(int) and
 * getRes(String) then read the list in constructor order.
 */
package com.miribex.instaface.resource.manager;

import android.content.Context;

import com.miribex.instaface.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class FilterArtManager implements WBManager {
	/**
	 * Order here is the position order, not the numeric order of the names, so position 2 holds
	 * "f6" rather than "f2".
	 */
	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();
	private Context mContext;
	/**
	 * Scratch field that getDesStringValue writes and keeps between calls. Its leftover value is
	 * what an unmatched filter type returns.
	 */
	private String strValue;

	public FilterArtManager(Context context) {
		// Must be set before the adds below, because initAssetItem hands it to each item and
		// getDesStringValue reads string resources through it.
		mContext = context;

		resList.add(initAssetItem("ori", GPUFilterType.NOFILTER));
		resList.add(initAssetItem("f1", GPUFilterType.ABAO));
		resList.add(initAssetItem("f6", GPUFilterType.DAT_FENNEN));
		
		resList.add(initAssetItem("f7", GPUFilterType.DAT_HDR));
		resList.add(initAssetItem("f8", GPUFilterType.DAT_HEIBAI));
		resList.add(initAssetItem("f3", GPUFilterType.DAT_JDHDR));
		resList.add(initAssetItem("f5", GPUFilterType.DAT_LOMO));
		resList.add(initAssetItem("f2", GPUFilterType.DAT_SWEETY));
		resList.add(initAssetItem("f9", GPUFilterType.DAT_WEIMEI));

		resList.add(initAssetItem("f13", GPUFilterType.KELVIN));
	}

	protected GPUFilterRes initAssetItem(String name, GPUFilterType filterType) {
		GPUFilterRes item = new GPUFilterRes();
		item.setContext(mContext);
		item.setName(name);

		// The icon type is FILTERED and no icon file name is set, unlike the asset-backed entries
		// elsewhere.
		item.setIconType(WBRes.LocationType.FILTERED);
		item.setFilterType(filterType);
		item.setIsShowText(true);
		// The caption comes from getDesStringValue, so it reflects the string resources in effect
		// when the constructor runs.
		item.setShowText(getDesStringValue(filterType));
		return item;
	}

	/**
	 * Walks the if-else chain to the first branch whose type matches and loads that string
	 * resource. A type with no branch, or null, leaves strValue untouched. The result is then the
	 * label from the previous call, or null if nothing has matched yet. For example, DAT_FENNEN
	 * reads R.string.filter_fennen. Every type used in the constructor has a branch.
	 */
	public String getDesStringValue(GPUFilterType type) {
		if (type == GPUFilterType.NOFILTER) {
			strValue = mContext.getResources().getString(R.string.filter_nofilter);
		} else if (type == GPUFilterType.DAT_LANDIAO) {
			strValue = mContext.getResources().getString(R.string.filter_landiao);
		} else if (type == GPUFilterType.ABAO) {
			strValue = mContext.getResources().getString(R.string.filter_abao);
		} else if (type == GPUFilterType.DAT_BANBO) {
			strValue = mContext.getResources().getString(R.string.filter_banbo);
		} else if (type == GPUFilterType.DAT_BETTERSKIN) {
			strValue = mContext.getResources().getString(R.string.filter_betterskin);
		} else if (type == GPUFilterType.DAT_DEEPWHITE) {
			strValue = mContext.getResources().getString(R.string.filter_deepwhite);
		} else if (type == GPUFilterType.DAT_HDR) {
			strValue = mContext.getResources().getString(R.string.filter_hdr);
		} else if (type == GPUFilterType.DAT_JDHDR) {
			strValue = mContext.getResources().getString(R.string.filter_jdhdr);
		} else if (type == GPUFilterType.DAT_NATURALWHITE) {
			strValue = mContext.getResources().getString(R.string.filter_naturalwhite);
		} else if (type == GPUFilterType.DAT_SKINSMOOTH) {
			strValue = mContext.getResources().getString(R.string.filter_skinsmooth);
		} else if (type == GPUFilterType.DAT_SUNNY) {
			strValue = mContext.getResources().getString(R.string.filter_sunny);
		} else if (type == GPUFilterType.DAT_SWEETY) {
			strValue = mContext.getResources().getString(R.string.filter_sweety);
		} else if (type == GPUFilterType.DAT_HUIYI) {
			strValue = mContext.getResources().getString(R.string.filter_huiyi);
		} else if (type == GPUFilterType.DAT_XIAOZHEN) {
			strValue = mContext.getResources().getString(R.string.filter_xiaozhen);
		} else if (type == GPUFilterType.DAT_LOMO) {
			strValue = mContext.getResources().getString(R.string.filter_lomo);
		} else if (type == GPUFilterType.DAT_QINGXIN) {
			strValue = mContext.getResources().getString(R.string.filter_qingxin);
		} else if (type == GPUFilterType.DAT_SHENLAN) {
			strValue = mContext.getResources().getString(R.string.filter_shenlan);
		}
		else if (type == GPUFilterType.RIXI) {
			strValue = mContext.getResources().getString(R.string.filter_rixi);
		}
		else if (type == GPUFilterType.DAT_HEIBAI) {
			strValue = mContext.getResources().getString(R.string.filter_heibai);
		}
		else if (type == GPUFilterType.DAT_WEIMEI) {
			strValue = mContext.getResources().getString(R.string.filter_weimei);
		}
		else if (type == GPUFilterType.DAT_QINGXIN) {
			strValue = mContext.getResources().getString(R.string.filter_qingxin);
		}
		else if (type == GPUFilterType.DAT_FENNEN) {
			strValue = mContext.getResources().getString(R.string.filter_fennen);
		}
		else if (type == GPUFilterType.AMARO) {
			strValue = mContext.getResources().getString(R.string.filter_amaro);
		}
		 else if (type == GPUFilterType.HUDSON) {
			strValue = mContext.getResources().getString(R.string.filter_hudson);
		}
		 else if (type == GPUFilterType.BRANNAN) {
			strValue = mContext.getResources().getString(R.string.filter_brannan);
		}
		 else if (type == GPUFilterType.KELVIN) {
			strValue = mContext.getResources().getString(R.string.filter_kelvin);
		}
		 else if (type == GPUFilterType.LOFI) {
			strValue = mContext.getResources().getString(R.string.filter_lofi);
		}
		 else if (type == GPUFilterType.Y1970) {
			strValue = mContext.getResources().getString(R.string.filter_1970);
		}
		return strValue;

	}

	@Override
	public int getCount() {
		// Always 10, because only the constructor adds to the private list.
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Valid positions run from 0 to 9. Any other pos makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			// Exact, case-sensitive match on names such as "ori" or "f13". getRes("f6") returns
			// the DAT_FENNEN entry, and a null name throws NullPointerException from compareTo.
			if (r.getName().compareTo(name) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		// False for every name, including the ten listed.
		return false;
	}

}
