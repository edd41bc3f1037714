/*
 * Shows two expandable groups of traffic camera entries: arterial roads and city districts.
 * initialData fills the parallel group and child lists from roadName and areaName before onCreate
 * hands them to InfoDetailsAdapter, which reads them on every call and builds a fresh underlined
 * TextView for each row. Tapping a road row starts PlayVideo with the road name and the stream
 * address at the same index in urlArray, while tapping a district row starts one of six district
 * activities. roadName and urlArray must therefore keep the same length and order.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 广州市交通拥堵地图视频
 */
public class TrafficVideo extends Activity{
    Activity activity;
    /**
     * Group titles; the title at index i owns the child list at index i of child, so both lists
     * always grow together.
     */
    List<String> group;
    List<List<String>> child;
    InfoDetailsAdapter mAdapter;
    ExpandableListView expandList;
    View.OnClickListener clickListener;

    /**
     * Child labels of group 0; the position of a tapped row indexes both this array and urlArray,
     * so entries are added, removed or moved in both together.
     */
    private String[] roadName = {  //  "路名",  
            "广州大道南-墩和", 
            "解放大桥-北往南路面",
            "北环高速-三元里机场高速入口",
            "花地大道-往珠江隧道高架桥",
            "西场立交-罗冲围段",
            "东风西-德坭立交和平新村段" ,
            
            "东风东路-陵园西至东濠涌",
            "东风东路-建设六马路立交桥面",
            "黄石西-黄石立交-小坪东往西",
            "机场路-黄石立交交界处",
            "江湾大桥桥面",            
            "内环路工业大道北端", 
            "机场高速-黄石入口北往南",
           };


    /**
     * Child labels of group 1; their order must match the childPosition branches in onChildClick,
     * where position 0 opens TianHeVideo and position 5 opens PanYuVideo.
     */
    String[] areaName = { 
            "天河区", "越秀区", "海珠区",  "荔湾区", "白云区", "番禺区"    
          };
    
    /**
     * Stream addresses passed to PlayVideo as the URL extra, one per roadName entry at the same
     * index; both arrays hold 13 entries.
     */
    String[] urlArray = { //路名对应的视频地址
            "rtsp://203.0.113.10:554/live/1/37853A990AA87D46/6n6i4fnjpczsfohq.sdp",   //广州大道南-墩和
            
            "rtsp://203.0.113.10:554/live/1/6F9C4F1375246B84/3fo9ks77h2eggmc0.sdp",   //解放大桥-北往南路面
            "rtsp://203.0.113.10:554/live/1/49FF50D40C372417/u6tdfdth9ga7dzxd.sdp",   //北环高速-三元里机场高速入口
            "rtsp://203.0.113.10:554/live/1/537615133FDD610D/i3wwmencjofsapz4.sdp",   //花地大道-往珠江隧道高架桥
            "rtsp://203.0.113.10:554/live/1/14A6388B0EBE7D72/rgyitq1vie0nwsh3.sdp",   //西场立交-罗冲围段  
            "rtsp://203.0.113.10:554/live/1/173D03440A607D67/ie64ktill1gueljx.sdp",   //东风西-德坭立交和平新村段  
            
            "rtsp://203.0.113.10:554/live/1/339A6D8939B62033/ulhcgnz1dte8yvv7.sdp",   //东风东路-陵园西至东濠涌                
                    
            "rtsp://203.0.113.10:554/live/1/283F639155D662CC/s65u0yluoxiz1tmm.sdp",   //东风东路-建设六马路立交桥面
            "rtsp://203.0.113.10:554/live/1/38745781129F4FE1/1niwtqzuw7dsjwvz.sdp",   //黄石西-黄石立交-小坪东往西
            "rtsp://203.0.113.10:554/live/1/31666925048730F5/gb4lobe12fdbbg8w.sdp",   //机场路-黄石立交交界处 
            "rtsp://203.0.113.10:554/live/1/193E432E67B8417F/4bhsnbupq7h13pek.sdp",   //江湾大桥桥面
            "rtsp://203.0.113.10:554/live/1/4AE239DF342A5070/x5sn4xrdxblb9v3g.sdp",   //内环路工业大道北端
            "rtsp://203.0.113.10:554/live/1/27006E5616921B15/ionxlldlovtmozxq.sdp",   //机场高速-黄石入口北往南        
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);

        activity = this;
        expandList = (ExpandableListView) findViewById(R.id.expandList);
        // Dividers and the default expand arrow are hidden, so rows show only the underlined text
        // views built by the adapter.
        expandList.setDivider(null);
        expandList.setDividerHeight(0);
        expandList.setGroupIndicator(null);

        // The lists must be filled before the adapter is attached, since the adapter reads group
        // and child directly and holds no copy of them.
        initialData();
        mAdapter = new InfoDetailsAdapter(this);
        expandList.setAdapter(mAdapter);

        // 点击分组触发的事件
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group itself.
                return false;
            }
        });

        //点击子项触发的事件
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                
                //广州主干道路况视频
                Intent intent = new Intent();
                // Example: tapping the third road row gives groupPosition 0 and childPosition 2,
                // so PlayVideo gets roadName[2] as RoadName and urlArray[2] as URL.
                if (groupPosition == 0){
                   	intent.setClass(TrafficVideo.this, PlayVideo.class);
                   	intent.putExtra("RoadName", roadName[childPosition]); 
                   	intent.putExtra("URL", urlArray[childPosition]); 
                    
                }    
                //广州区域路况视频
                else if(groupPosition == 1){
                   	// Each district position selects its own activity class; no extras are added
                   	// for this group, so the district screens get only the class.
                   	if(childPosition == 0)
                   		intent.setClass(TrafficVideo.this, TianHeVideo.class);
                   	if(childPosition == 1)
               		    intent.setClass(TrafficVideo.this, YueXiuVideo.class);
                   	if(childPosition == 2)
               		    intent.setClass(TrafficVideo.this, HaiZhuVideo.class);
                   	if(childPosition == 3)
               		    intent.setClass(TrafficVideo.this, LiWanVideo.class);
                   	if(childPosition == 4)
               		    intent.setClass(TrafficVideo.this, BaiYunVideo.class);
                   	if(childPosition == 5)
               		    intent.setClass(TrafficVideo.this, PanYuVideo.class);
                }
                
                startActivity(intent);
                return false;
            }
        });

    }


    /**
     * Rebuilds both lists from scratch, so a second call replaces rather than appends; group 0
     * becomes the road list and group 1 the district list, matching the branches in onChildClick.
     */
    public void initialData() {
    	    group = new ArrayList<String>();
         child = new ArrayList<List<String>>();

         addInfo("•  广州主干道路况视频", roadName);
         addInfo("•  广州市区域路况视频", areaName);
       }
    
    /**
     * Appends one title and a new list holding the array's strings in order, keeping group and
     * child at equal sizes; an empty array yields a group with no children.
     */
    public void addInfo(String group_string, String[] child_string){
        group.add(group_string);
        List<String> item = new ArrayList<String>();
        for(int i = 0; i<child_string.length; i++){
            item.add(child_string[i]);
        }
        child.add(item);
    }
    
    //Adapter
    public class InfoDetailsAdapter extends BaseExpandableListAdapter {

        Activity activity;
        public InfoDetailsAdapter(Activity act){
            this.activity = act;
        }

        
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only positions, so the same id repeats across groups; hasStableIds
            // returns false to match.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return child.get(groupPosition).size();
        }

        /**
         * Builds a new view on every call and ignores convertView, so no row view is reused while
         * scrolling.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {

            // Retrieve the text
            String string = child.get(groupPosition).get(childPosition);

            //Draw the child view
            return getGenericView(string);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return group.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            String string = group.get(groupPosition);
            return getGenericGroupView(string);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row accepts clicks, which is what lets the onChildClick listener fire.
            return true;
        }

        /**
         * Group title row: height 36, text size 18 and left padding 36, against padding 48 for
         * children, so child rows sit further right than their titles.
         */
        public TextView getGenericGroupView(String text) {
            //Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 36);
            TextView textView = new TextView(activity);
            textView.setLayoutParams(lp);
            textView.setGravity(11);

            //Set the text starting padding
            textView.setPadding(36, 0, 0, 0 );
            //color
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18);
            //text format
            textView.setText(Html.fromHtml("<u>" + text + "</u>"));
            return textView;
        }

        //Build the underlined text view for a child item
        public TextView getGenericView(String text) {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 36);

            // Uses the adapter's stored activity as context; unlike a group row, which wraps its
            // content, a child row fills the list width.
            TextView textView = new TextView(activity);
            textView.setLayoutParams(lp);
            textView.setGravity(11);
            // Set the text starting position
            textView.setPadding(48, 0, 0, 0);
            //color
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            // Wrapping the label in a u tag and parsing it with Html.fromHtml renders it
            // underlined, the same as the group titles.
            textView.setText(Html.fromHtml("<u>" + text + "</u>"));
            return textView;
        }

    }

}
