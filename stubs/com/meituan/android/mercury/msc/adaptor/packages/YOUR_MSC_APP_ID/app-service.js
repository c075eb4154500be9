App({});
Page({ route: "pages/index/index", data: { title: "Kangaroo" } });
