/*
 * Shows a grid of label chips whose texts come from a star count, and tracks which chips are
 * selected in a parallel BooleanArray, mSelectorArr, indexed like mGetStarText. color and saveData
 * rebuild the labels from Constants.GetStarText, while refreshTag takes the labels as given. Each
 * of these replaces mSelectorArr with a fresh array of the same length and then calls
 * notifyDataSetChanged. onBindViewHolder paints each chip from its flag, and tapping a chip flips
 * the flag and hands the whole array to the registered onItemClick listener.
 */
package com.lorrebex.app.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrebex.app.android.hd.live.R
import com.lorrebex.app.android.hd.live.constant.Constants
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

/**
 * startNum picks the initial labels; mColor is set only by color, refreshTag or saveData.
 */
class LessonAssessLableAdapter(private  var mContext: Context,startNum:Int) : RecyclerView.Adapter<LessonAssessLableAdapter.LessonAssessLableHolder>() {
    private var mItemClick: onItemClick? = null
    private var mColor: Int? = null
    private var mStarNumber: Int = 0
    private var mItemCanClick:Boolean = false
    private var mGetStarText: Array<String>? = null
    private var mSelectorArr: BooleanArray?= null

    init {
        mStarNumber=startNum
        mGetStarText= Constants.GetStarText(mStarNumber)
        mSelectorArr= BooleanArray(mGetStarText!!.size)
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LessonAssessLableHolder {
        val view=LayoutInflater.from(mContext).inflate(R.layout.item_lesson_lable,null) as View
        return LessonAssessLableHolder(view)
    }

    /**
     * Clears every selection, because the new array starts all false, and switches the labels to
     * those for num.
     */
    fun color(color:Int,num:Int){
        mColor=color
        mStarNumber=num
        mGetStarText= Constants.GetStarText(mStarNumber)
        mSelectorArr= BooleanArray(mGetStarText!!.size)

        notifyDataSetChanged()
    }

    /**
     * Selects every label, so a tag of three strings yields [true, true, true]; passing itemClick
     * as true removes tap handling in onBindViewHolder.
     */
    fun refreshTag(color:Int,num:Int,tag:Array<String>,itemClick:Boolean){
        mItemCanClick=itemClick
        mColor=color
        mStarNumber=num
        mGetStarText=tag
        mSelectorArr= BooleanArray(mGetStarText!!.size)
        for(position in 0..mGetStarText!!.size-1){
            mSelectorArr!!.set(position,true)
        }


        notifyDataSetChanged()
    }

    /**
     * tag is matched against the labels from GetStarText(num) by string equality; with labels
     * ["A","B","C"] and tag ["C","X"] the flags become [false,false,true], and "X" is ignored.
     */
    fun saveData(color:Int,num:Int,tag:Array<String>){
        mGetStarText= Constants.GetStarText(num)
        mColor=color
        mSelectorArr= BooleanArray(mGetStarText!!.size)
        mStarNumber=num

        for(position in 0..mGetStarText!!.size-1){
            for(tPosition in 0..tag!!.size-1){
                if(mGetStarText!!.get(position).equals(tag!!.get(tPosition))){
                    mSelectorArr!!.set(position,true)
                }
            }
        }

        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return mGetStarText!!.size
    }

    override fun onBindViewHolder(holder: LessonAssessLableHolder?, position: Int) {

        holder!!.mTv!!.text=mGetStarText!!.get(position)

        if(mSelectorArr!!.get(position)){
            holder.mTv!!.setTextColor(mColor!!)
            holder.mTv!!.getDelegate()!!.setStrokeColor(mColor!!)
            // Selected chips are tinted by star count, with 1–2, 3–4 and 5 each mapped to their
            // own color; other counts set no background.
            when(mStarNumber){
               1,2-> holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.getResources().getColor(R.color.color_1A909DAA))
               3,4-> holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.getResources().getColor(R.color.color_1AFFD925))
               5-> holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.getResources().getColor(R.color.color_1AF26355))
            }
        }else{
            holder.mTv!!.setTextColor(mContext.getResources().getColor(R.color.default_color_9))
            holder.mTv!!.getDelegate()!!.setStrokeColor(mContext.getResources().getColor(R.color.default_color_d))
            holder.mTv!!.getDelegate()!!.setBackgroundColor(mContext.getResources().getColor(R.color.white))
        }

        // Taps toggle a chip only when mItemCanClick is false; otherwise the listener is cleared
        // so a recycled view carries no earlier handler.
        if(!mItemCanClick){
            holder.itemView.setOnClickListener {
                // position is captured at bind time; notifyDataSetChanged rebinds every row, so
                // each listener gets its current position again.
                this.mSelectorArr!!.set(position,!mSelectorArr!!.get(position))

                this@LessonAssessLableAdapter.notifyDataSetChanged()

                this.mItemClick?.onClick(this.mSelectorArr!!)

            }
        }else{
            holder.itemView.setOnClickListener(null)
        }


    }

    class LessonAssessLableHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var mTv:RoundTextView?=null

        init {
            mTv=itemView!!.findViewById(R.id.tv) as RoundTextView
        }

    }

    fun setOnItemClick(mItemClick: onItemClick){
        this.mItemClick=mItemClick
    }

    interface onItemClick{
        fun onClick(mSelectorArr:BooleanArray)
    }
}
