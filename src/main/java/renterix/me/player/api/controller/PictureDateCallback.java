/*
 * Turns the year-and-month picture counts from the filter service into rows for the filter list.
 * The first row is an all-dates row whose total is the sum of every month count, followed by one
 * "year.month" row per month. The rows replace controller.pageItems and are shown through
 * fillFilterList type 0, which marks rows chosen by matching their names against selectedNames.
 */
package renterix.me.player.api.controller;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDates;
import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.FilterItem;

final class PictureDateCallback extends BackgroundTask<List<PictureDates>> {
	final PictureFilterController controller;
	PictureDateCallback(PictureFilterController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		
		// A null result leaves pageItems and the list view as they were.
		if (result != null) {
			if (controller.pageItems.size() > 0)
				controller.pageItems.clear();
			
			FilterItem filter = new FilterItem();
			filter.name = controller.activity.getResources().getString(R.string.picture_all_date);
			controller.pageItems.add(filter);
			int total = 0;
			for (int i = 0; i < result.size(); i++) {
				// Each month row is named by the year's number, a dot, then the month value as
				// text, the same form that selectedNames holds.
				String prefix = Integer.toString(result.get(i).year.intValue());
				for (int j = 0; j < result.get(i).months.size(); j++) {
					FilterItem item = new FilterItem();
					item.name = prefix + "." + result.get(i).months.get(j).month;
					item.total = result.get(i).months.get(j).count;
					total += item.total;
					controller.pageItems.add(item);
				}
			}
			// Sets the all-dates row's total once every month has been counted. For example, one
			// year with month counts 5 and 2 adds two rows and gives the first row a total of 7.
			controller.pageItems.get(0).total = total;
			controller.fillFilterList(controller.pageItems, 0);
		}
	}
}
