/*
 * Builds a tree of weighted layout nodes in which each node either wraps a single atom view (a
 * leaf) or holds child composes laid out along one axis (a container). A node is treated as a leaf
 * whenever iAtomView is non-null, and that check takes precedence over the child list. Lifecycle
 * calls and id lookups recurse down the tree and end at leaves, which forward them to their atom
 * view. parseAtomView walks the tree once per layout pass. It splits the parent's width or height
 * fraction among the children in proportion to their weights, moves an x or y offset along, and
 * collects every leaf's atom view into one flat list.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.rxui.view.compose.api.IAtom;
import com.vivo.rxui.view.compose.api.IAtomView;
import com.vivo.rxui.view.compose.api.ICompose;

import java.util.ArrayList;

/**
 * 描述： 线性布局下的compose view， 主要是对 {@link ICompose}对应并在给定的控件(长|宽)区域内进行一系列的布局设置和生命周期回调
 */
public class LinearCompose implements ICompose {

    //包装Compose
    private ArrayList<ICompose> linearComposes;
    //包装IAtomView
    private IAtomView iAtomView;
    //iAtomView id
    private int id = -1;
    //线性布局的方向 0 为横向，其它为纵向
    private int orientation = -1;
    //当前Compose在布局方向的控件占比权重 默认为1
    private int weight = 1;
    //当前Compose所在容器的布局参数
    private AtomLayoutParams mAtomLayoutParams = new AtomLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 非root的构造函数
     * @param weight 权重
     * @param composes Compose集合
     */
    public LinearCompose(int weight, int orientation, ArrayList<ICompose> composes) {
        // Builds a nested container whose own weight decides its share inside its parent.
        this.weight = weight;
        this.orientation = orientation;
        this.linearComposes = composes;
    }

    /**
     * 作为root的构造函数
     * @param orientation 布局方式 分为横向和纵向
     * @param composes Compose集合
     */
    public LinearCompose(int orientation, ArrayList<ICompose> composes) {
        // Root container: weight keeps its default of 1, because a root's share is never divided
        // by a parent.
        this.orientation = orientation;
        this.linearComposes = composes;
    }

    /**
     * 作为基本的包装atom的视图对象, 必须有权重！！
     * @param weight
     * @param iAtom
     */
    public LinearCompose(int weight, IAtom iAtom) {
        //此处源码层 必须用iAtom来初始化，并将其用一个AtomView对象实例包装后返回容器实例
        if (iAtom == null) {
            throw new NullPointerException("LinearCompose iAtom may not be null ! ");
        }
        this.weight = weight;
        // Leaf node: the given atom is wrapped in an AtomView, and every lifecycle call on this
        // compose is forwarded to that wrapper.
        this.iAtomView = new AtomView(iAtom);
    }

    /**
     * 作为基本的包装view的视图对象， 必须有权重！！
     * @param view
     */
    public LinearCompose(int weight, View view) {
        //此处源码层 必须用view来初始化，并将其用一个AtomView对象实例包装后返回容器实例
        if (view == null) {
            throw new NullPointerException("LinearCompose view may not be null ! ");
        }
        this.weight = weight;
        this.iAtomView = new AtomView(view);
    }

    /**
     * Leaf without an explicit weight, so it keeps the default weight of 1 when a parent divides
     * space.
     */
    public LinearCompose(IAtom iAtom) {
        //此处源码层 必须用iAtom来初始化，并将其用一个AtomView对象实例包装后返回容器实例
        if (iAtom == null) {
            throw new NullPointerException("LinearCompose iAtom may not be null ! ");
        }
        this.iAtomView = new AtomView(iAtom);
    }

    @Override
    public IAtomView findIAtomViewById(int id) {
        // Ids of zero or below never match, including the default -1, so a compose or view without
        // an assigned id cannot be found.
        if (id <= 0) {
            return null;
        }
        // A leaf matches on the Android id of its wrapped view, not on this compose's own id
        // field.
        if (iAtomView != null && iAtomView.getView() != null && iAtomView.getView().getId() == id) {
            return iAtomView;
        } else if (linearComposes != null && linearComposes.size() > 0) {
            // Depth-first search in list order; the first child subtree that returns a match wins.
            for (ICompose ICompose : linearComposes) {
                IAtomView iAtomView = ICompose.findIAtomViewById(id);
                if (iAtomView != null) {
                    return iAtomView;
                }
            }
        }
        return null;
    }

    @Override
    public ICompose findIComposeById(int id) {
        //TODO 改成非递归查找 如果是容器类则维护一个集合容器 递归查找
        if (id <= 0) {
            return null;
        }
        // Matches the id assigned through setId, so only composes given an id are reachable this
        // way.
        if (this.id == id) {
            return this;
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                ICompose compose = ICompose.findIComposeById(id);
                if (compose != null) {
                    return compose;
                }
            }
        }
        return null;
    }

    @Override
    public AtomLayoutParams getAtomLayoutParams() {
        return mAtomLayoutParams;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public View getView() {
        // A leaf returns its wrapped view; in a container only the children's getView calls run,
        // and the method then returns null.
        if (iAtomView != null) {
            return iAtomView.getView();
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                // TODO 需考虑其它情况
                ICompose.getView();
            }
        }
        return null;
    }



    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public int getWeightSum() {
        //如果是控件
        if (iAtomView != null) {
            // A leaf reports its own weight as the sum.
            return weight;
        } else if (linearComposes != null && linearComposes.size() > 0) {
            // A container adds up its direct children's weights, not the weight sums of their
            // subtrees; for example, children weighted 1, 2 and 1 give 4.
            int sumWeight = 0;
            for (ICompose compose : linearComposes) {
                sumWeight += compose.getWeight();
            }
            return sumWeight;
        }
        // A container with no children falls back to its own weight.
        return weight;
    }

    @Override
    public boolean isInit() {
        // A container counts as initialized only when every child is; an empty container counts as
        // initialized.
        if (iAtomView != null) {
            return iAtomView.isInit();
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                if (!ICompose.isInit()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onAdded() {
        // Lifecycle events go to the wrapped view for a leaf, or to each child in list order for a
        // container.
        if (iAtomView != null) {
            iAtomView.onAdded();
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                ICompose.onAdded();
            }
        }
    }

    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        if (iAtomView != null) {
            iAtomView.onDisplayChanged(deviceInfo);
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                ICompose.onDisplayChanged(deviceInfo);
            }
        }
    }

    @Override
    public View onInit(Context context, View rootContainer, DeviceInfo deviceInfo) {
        if (iAtomView != null) {
            // Skips nodes that are already initialized, so calling onInit again only sets up
            // children that were added later.
            if (!iAtomView.isInit()) {
                iAtomView.onInit(context, rootContainer, deviceInfo);
            }
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                if (!ICompose.isInit()) {
                    ICompose.onInit(context, rootContainer, deviceInfo);
                }
            }
        }
        return null;
    }

    @Override
    public void onRelease() {
        if (iAtomView != null) {
            iAtomView.onRelease();
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                ICompose.onRelease();
            }
        }
    }

    @Override
    public void onRemoved() {
        if (iAtomView != null) {
            iAtomView.onRemoved();
        } else if (linearComposes != null && linearComposes.size() > 0) {
            for (ICompose ICompose : linearComposes) {
                ICompose.onRemoved();
            }
        }
    }

    @Override
    public void parseAtomView(ArrayList<IAtomView> rootViews, AtomParams parentAtomParams) {
        //如果是控件
        if (iAtomView != null) {
            // The leaf records the area its parent gave it and lets the atom view derive its own
            // layout from that area.
            mAtomLayoutParams.setAtomParams(parentAtomParams);
            iAtomView.parseAtomLayoutParams(parentAtomParams);
            // Leaves are appended in depth-first order, so rootViews lists views in the tree's
            // declaration order.
            rootViews.add(iAtomView);
        } else if (linearComposes != null && linearComposes.size() > 0) {
            float xPercent;
            float yPercent;
            mAtomLayoutParams.setAtomParams(parentAtomParams);//标记此次布局所在的容器布局参数
            // Child offsets start at the parent's origin and move forward as each child takes its
            // share.
            xPercent = parentAtomParams.getXPercent();
            yPercent = parentAtomParams.getYPercent();
            for (ICompose compose : linearComposes) {
                float realWidthPercent = parentAtomParams.getWidthPercent();
                float realHeightPercent = parentAtomParams.getHeightPercent();
                AtomParams atomParams;
                // The sum depends only on the children's weights, so it is the same on every
                // iteration.
                int weightSum = getWeightSum();
                // 0 为横向布局
                if (orientation == 0) {
                    // Horizontal split, for example a parent of width 1.0 with weights 1, 2 and 1
                    // gives widths 0.25, 0.5 and 0.25 at x offsets x0, x0+0.25 and x0+0.75, while
                    // the height passes through unchanged.
                    realWidthPercent = parentAtomParams.getWidthPercent() * compose.getWeight() / weightSum;
                    atomParams = new AtomParams(orientation, weightSum, compose.getWeight(), realWidthPercent, realHeightPercent, xPercent, yPercent);
                    xPercent += realWidthPercent;
                } else {
                    // Any orientation other than 0, including the default -1, splits height and
                    // moves the y offset in the same way.
                    realHeightPercent = parentAtomParams.getHeightPercent() * compose.getWeight() / weightSum;
                    atomParams = new AtomParams(orientation, weightSum, compose.getWeight(), realWidthPercent, realHeightPercent, xPercent, yPercent);
                    yPercent += realHeightPercent;
                }
                // Recurses with the child's computed area, so nested containers subdivide their
                // own share.
                compose.parseAtomView(rootViews, atomParams);
            }
        }
    }

    @Override
    public void setId(int id) {
        // The id set here is what findIComposeById compares against.
        this.id = id;
    }

    @Override
    public void setWeight(int weight) {
        // Changing a weight affects the parent's weight sum and this node's share on the next
        // parseAtomView pass.
        this.weight = weight;
    }
}
